/*
 * Static helpers for date, duration and number formatting, MD5 and UUID strings, email checks, and
 * saving strings, JSON and bitmaps in the app's cache directory. WriteJSONFile and ReadJSONFile
 * store under the given name, while saveJSON and readJSON store under its MD5, so the two pairs
 * are not interchangeable. Every cache helper catches its own exceptions: the readers then return
 * an empty string or null, and saveJSON returns false.
 */
package com.telvefen.hachette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.Patterns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class Utility {
	public static Date timestampToDate(long timestamp) {
	     return new Date(timestamp*1000L); // *1000 is to convert seconds to milliseconds

	     }
	
	/**
	 * Parses a "yyyy-MM-dd" date with a time part and reformats it in Italian long form. For
	 * example, "2014-03-05 10:00:00" gives "mercoledì, 05 marzo 2014". A null or unparsable input
	 * gives an empty string.
	 */
	public static String getDateType1(String date)
	{
		
		
		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:ss:mm"); 
		String responsedata = "";
		try {
			Date dateObj = curFormater.parse(date);
	        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd MMMM yyyy",Locale.ITALIAN);
	        responsedata = sdf.format(dateObj);
			} catch (Exception e) {
			}
		return responsedata;
	
	}
	
	  /**
	   * Stores data as a serialized Java String, not plain text, under filename exactly as given,
	   * and overwrites any existing file. Only ReadJSONFile reads it back, and failures are only
	   * logged.
	   */
	  public static void WriteJSONFile(final Context ctx,String filename,String data){
		  try {
	            ObjectOutput output = new ObjectOutputStream(new FileOutputStream(new File(ctx.getCacheDir(),"")+"/"+filename));
	          
	            output.writeObject(data);
	            output.close();
	          } catch (Exception ex) {
	            Log.v("error",ex.getLocalizedMessage());
	          }
	   }
	  
	  /**
	   * Returns the stored object's toString(). A missing file, a file that is not serialized, or
	   * an unreadable one gives an empty string.
	   */
	  public static String ReadJSONFile(final Context ctx,String filename){
		  
		  String risposta="";
		  try {
					            ObjectInputStream input = new ObjectInputStream(new FileInputStream(new File(ctx.getCacheDir(),"")+"/"+filename));
				          
					            risposta= input.readObject().toString();
					            input.close();
				          } catch (Exception ex) {
					           
				          }
				   
			            
			         
		     return risposta;
		  }
	  
	  
	  /**
	   * Saves bmp as JPEG at quality 90 under filename exactly as given, overwriting any existing
	   * file. Failures only print a stack trace.
	   */
	  public static void WritePhoto(final Context ctx,String filename,Bitmap bmp){
		    
          try {
           
        	  FileOutputStream stream = new FileOutputStream(new File(ctx.getCacheDir(),"")+"/"+filename);
        	  bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        	  stream.close();
  
          } catch (Exception ex) {
           ex.printStackTrace();
          }
   }
	  
	  /**
	   * BitmapFactory returns null for a missing or undecodable file, so callers must handle a
	   * null bitmap.
	   */
	  public static Bitmap ReadPhoto(final Context ctx,String filename){
		  Bitmap mybitmap=null;
		  try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Log.v(ctx.getCacheDir()+filename,"APRO");
			mybitmap = BitmapFactory.decodeFile(new File(ctx.getCacheDir(),"")+"/"+filename, options);
				         
		  } catch (Exception ex) {
			  ex.printStackTrace();
		  }
 		return mybitmap;
	  }
	
	/**
	 * Formats a duration in milliseconds. Example: 3723004 gives 3723 s and 4 ms, which prints as
	 * "1:02:03:004". The hour is printed as the raw number of hours, however many.
	 */
	public static String formatTime(long time)
	{
		Long milli;
		Long second;
		Long minute;
		Long hour;
		
		second = time/1000;
		milli = time - (second * 1000);
		minute = second/60;
		
		hour = minute/60;
		
		// Minutes and hours are taken from the unreduced totals before these modulo steps, so
		// carries are kept. For example, 61500 gives 1 minute, 1 second and 500 ms, printed as
		// "0:01:01:500".
		second = second % 60;
		minute = minute % 60;
		
		String stringsec = String.valueOf(second);
		String stringmin = String.valueOf(minute);
		String stringhour = String.valueOf(hour);
		String stringmilli = String.valueOf(milli);
		if (second<10)
		{
			stringsec = "0"+second;
			
			
		}
		if (minute<10)
		{
			stringmin = "0"+minute;
		}
		if (hour<10)
		{
			stringhour = "0"+hour;
		}
		// Milliseconds are padded to three digits: 4 becomes "004" and 45 becomes "045".
		if (milli<10)
		{
			stringmilli = "00"+milli;
		}
		else if (milli <100)
		{
			stringmilli = "0"+milli;
		}
		return hour+":"+stringmin+":"+stringsec+":"+stringmilli;
		
	}
	
	/**
	 * Needs a dot as decimal separator, because Double.parseDouble throws on bad or null input. It
	 * prints at most one decimal in the default locale, rounded half-even, with no leading zero
	 * below one: "3.0" gives "3", "2.25" gives "2.2" and "0.5" gives ".5".
	 */
	public static String format_num(String qta_tot)
	{
	
		
	    
		NumberFormat formatter = new DecimalFormat("#.#");  
        formatter.setMaximumFractionDigits(1);   
    
     return formatter.format(Double.parseDouble(qta_tot));
		
	
	}
	
	/**
	 * Each call returns a new random 36-character UUID string.
	 */
	public static String getUDID()
	{
		UUID uniqueKey = UUID.randomUUID();
		return uniqueKey.toString();
		
	}
	public static final String md5(final String s) {
	    final String MD5 = "MD5";
	    try {
	        // Create MD5 Hash
	        MessageDigest digest = java.security.MessageDigest
	                .getInstance(MD5);
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();
	        
	        // Create Hex String
	        StringBuffer hexString = new StringBuffer();
	        for (int i = 0; i < messageDigest.length; i++) {
	            // Masking with 0xFF maps a negative byte into 0–255, and the loop pads each byte
	            // to two digits, so 0x0A gives "0a" and a hash is 32 hex characters.
	            String h = Integer.toHexString(0xFF & messageDigest[i]);
	            while (h.length() < 2)
	                h = "0" + h;
	            hexString.append(h);
	        }
	        return hexString.toString();
	        
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return "";
	}
	/**
	 * The file is named by the MD5 of filename in the cache directory, so readJSON must be given the
	 * same name. Returns false on any failure.
	 */
	public static boolean saveJSON(final JSONObject jobj, final Context context, final String filename)
	{
			try {
	            ObjectOutput output = new ObjectOutputStream(new FileOutputStream(new File(context.getCacheDir(),"")+"/"+md5(filename)));
	            output.writeObject(jobj.toString());
	            output.close();
	            return true;
	          } catch (Exception ex) {
				return false;
	          }
	}
	
	/**
	 * Reads what saveJSON wrote for the same filename. A missing file, another format or invalid
	 * JSON gives null.
	 */
	public static JSONObject readJSON(final Context context, final String filename)
	{
		try {
			final ObjectInputStream  input = new ObjectInputStream(new FileInputStream(new File(context.getCacheDir(), "")+"/"+Utility.md5(filename)));
          
			final JSONObject jobj = new JSONObject(input.readObject().toString());

            
            input.close();
			return jobj;
		} catch (final Exception ex) {
			return null;
		}
	}

	public final static boolean isValidEmail(CharSequence target) {
	    if (target == null) {
	        return false;
	    } else {
	        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	    }
	}
	
	
	/**
	 * Parses with the default locale's decimal separator, so "3,5" under an Italian locale gives
	 * 3.5. Parsing stops at the first unusable character, and null or unparsable input gives 0.
	 */
	public static final float StringToFloat(String val) {
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator(otherSymbols.getDecimalSeparator());
		DecimalFormat format = new DecimalFormat("0.#");
		format.setDecimalFormatSymbols(otherSymbols);
		
		  float y;
	        try {
	            y = format.parse(val).floatValue();
	        }
	        catch (Exception e) { y = 0;
	        Log.v("dsdsds","dsdas");
	        
	        
	    }
	
	  return (y);
	}

	  

}
