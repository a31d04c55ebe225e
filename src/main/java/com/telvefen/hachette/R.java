package com.telvefen.hachette;

public final class R {
    public static final class anim {
        public static final int left_to_right2=0x7f040000;
        public static final int left_to_right3=0x7f040001;
        public static final int left_to_right_gallery=0x7f040002;
        public static final int lefttoright=0x7f040003;
        public static final int right_to_left_gallery=0x7f040004;
        public static final int righttoleft=0x7f040005;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int popup_width_size=0x7f050002;
    }
    public static final class drawable {
        public static final int aggiungi=0x7f020000;
        public static final int aggiungi_button=0x7f020001;
        public static final int aggiungi_pushed=0x7f020002;
        public static final int btn_ord_alfab=0x7f020003;
        public static final int btn_ord_alfab_button=0x7f020004;
        public static final int btn_ord_alfab_inverse=0x7f020005;
        public static final int btn_ord_alfab_inverse_button=0x7f020006;
        public static final int btn_ord_alfab_inverse_pushed=0x7f020007;
        public static final int btn_ord_alfab_pushed=0x7f020008;
        public static final int btn_ordin_cronol=0x7f020009;
        public static final int btn_ordin_cronol_button=0x7f02000a;
        public static final int btn_ordin_cronol_inverse=0x7f02000b;
        public static final int btn_ordin_cronol_inverse_button=0x7f02000c;
        public static final int btn_ordin_cronol_inverse_pushed=0x7f02000d;
        public static final int btn_ordin_cronol_pushed=0x7f02000e;
        public static final int carrello_add=0x7f02000f;
        public static final int carrello_add_button=0x7f020010;
        public static final int carrello_add_pushed=0x7f020011;
        public static final int carrello_del=0x7f020012;
        public static final int carrello_del_pushed=0x7f020013;
        public static final int carrello_disable=0x7f020014;
        public static final int carrello_pieno=0x7f020015;
        public static final int carrello_send_button=0x7f020016;
        public static final int carrello_vuote=0x7f020017;
        public static final int clear=0x7f020018;
        public static final int clear_button=0x7f020019;
        public static final int clear_pushed=0x7f02001a;
        public static final int edit_text_focused=0x7f02001b;
        public static final int edit_text_normal=0x7f02001c;
        public static final int edittext=0x7f02001d;
        public static final int fascicoli_add_button=0x7f02001e;
        public static final int fascicoli_del_button=0x7f02001f;
        public static final int ic_launcher=0x7f020020;
        public static final int icon=0x7f020021;
        public static final int iconback=0x7f020022;
        public static final int iconback_button=0x7f020023;
        public static final int iconback_pushed=0x7f020024;
        public static final int image_for_rotation=0x7f020025;
        public static final int listview_selection=0x7f020026;
        public static final int login_button=0x7f020027;
        public static final int logohome=0x7f020028;
        public static final int main_button=0x7f020029;
        public static final int menu=0x7f02002a;
        public static final int menu_button=0x7f02002b;
        public static final int menu_pushed=0x7f02002c;
        public static final int my_indeterminate_drawable=0x7f02002d;
        public static final int quantity_button=0x7f02002e;
        public static final int search=0x7f02002f;
        public static final int search_button=0x7f020030;
        public static final int search_pushed=0x7f020031;
        public static final int searchformbkg=0x7f020032;
        public static final int shadow=0x7f020033;
        public static final int splashscreen=0x7f020034;
    }
    public static final class id {
        public static final int action_settings=0x7f090038;
        public static final int activityRoot=0x7f090019;
        public static final int bottoni_carrello=0x7f090004;
        public static final int btnAdd=0x7f090005;
        public static final int btnAscSort=0x7f09001e;
        public static final int btnClear=0x7f09001a;
        public static final int btnLogin=0x7f09000e;
        public static final int btnPassword=0x7f090018;
        public static final int btnRegister=0x7f090017;
        public static final int btnSearch=0x7f09001c;
        public static final int btnSend=0x7f090006;
        public static final int btnTipSort=0x7f09001d;
        public static final int checkBox1=0x7f090016;
        public static final int framelayout=0x7f090000;
        public static final int imgButton=0x7f09002a;
        public static final int imgLeft=0x7f090035;
        public static final int imgPreview=0x7f090030;
        public static final int imgRight=0x7f090037;
        public static final int imgThumb=0x7f09000f;
        public static final int layordinable=0x7f09002b;
        public static final int layouttext=0x7f09002d;
        public static final int layvalue=0x7f09002e;
        public static final int lbData=0x7f090011;
        public static final int lbLabel=0x7f090001;
        public static final int lbMQta=0x7f090025;
        public static final int lbMaxQta=0x7f090028;
        public static final int lbNumber=0x7f090010;
        public static final int lbPrez=0x7f090026;
        public static final int lbPrezzo=0x7f090012;
        public static final int lbQta=0x7f090024;
        public static final int lbSelQta=0x7f090027;
        public static final int lbThumb=0x7f090013;
        public static final int lbTot=0x7f090002;
        public static final int lbTotPrez=0x7f090029;
        public static final int list=0x7f090003;
        public static final int listMenu=0x7f090032;
        public static final int menuRow=0x7f090031;
        public static final int progressBar=0x7f090033;
        public static final int scrollView=0x7f090008;
        public static final int txtActivity=0x7f090036;
        public static final int txtConfermaEmail=0x7f09000a;
        public static final int txtConfermaNewPassword=0x7f09000d;
        public static final int txtData=0x7f090021;
        public static final int txtDesc=0x7f090023;
        public static final int txtEmail=0x7f090009;
        public static final int txtNewPassword=0x7f09000c;
        public static final int txtNumber=0x7f090020;
        public static final int txtOrdina=0x7f09002f;
        public static final int txtOrdinable=0x7f09002c;
        public static final int txtPassword=0x7f09000b;
        public static final int txtPrezzo=0x7f090022;
        public static final int txtRemember=0x7f090015;
        public static final int txtSearch=0x7f09001b;
        public static final int txtTitle=0x7f090007;
        public static final int txtUsername=0x7f090014;
        public static final int webView=0x7f09001f;
        public static final int window_titlebar=0x7f090034;
    }
    public static final class layout {
        public static final int activity_carrello_main=0x7f030000;
        public static final int activity_conferma=0x7f030001;
        public static final int activity_dati_utente=0x7f030002;
        public static final int activity_fascicoli=0x7f030003;
        public static final int activity_main=0x7f030004;
        public static final int activity_opera_list=0x7f030005;
        public static final int activity_quantita=0x7f030006;
        public static final int activity_register=0x7f030007;
        public static final int activity_splash=0x7f030008;
        public static final int adapter_carrello_opera_row=0x7f030009;
        public static final int adapter_carrello_row=0x7f03000a;
        public static final int adapter_fascicolo_row=0x7f03000b;
        public static final int adapter_fascicolo_row_explode=0x7f03000c;
        public static final int adapter_opera_row=0x7f03000d;
        public static final int adapter_popupmenu=0x7f03000e;
        public static final int popup_menu=0x7f03000f;
        public static final int preloader=0x7f030010;
        public static final int textview_quantity=0x7f030011;
        public static final int window_title=0x7f030012;
    }
    public static final class menu {
        public static final int carrello_main=0x7f080000;
        public static final int conferma=0x7f080001;
        public static final int dati_utente=0x7f080002;
        public static final int fascicoli=0x7f080003;
        public static final int main=0x7f080004;
        public static final int opera_list=0x7f080005;
        public static final int quantita=0x7f080006;
        public static final int register=0x7f080007;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
        public static final int title_activity_carrello_main=0x7f060005;
        public static final int title_activity_conferma=0x7f060007;
        public static final int title_activity_dati_utente=0x7f060008;
        public static final int title_activity_fascicoli=0x7f060004;
        public static final int title_activity_opera_list=0x7f060003;
        public static final int title_activity_quantita=0x7f060006;
        public static final int title_activity_register=0x7f060009;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int WindowTitleBackground=0x7f070003;
        public static final int cust_dialog=0x7f070004;
        public static final int dialog_title_style=0x7f070005;
        public static final int windowTitle=0x7f070002;
    }
}
