/*
 * Keeps process-wide static state shared by helpers. That state is the activity most recently
 * registered as current, which showDialog and DialogUtils use as their context, and one
 * reference-counted progress dialog. Alongside it are stateless helpers that hide the keyboard,
 * derive a daily MD5 hex code from the UTC date, read the Wi-Fi MAC address and reformat a
 * date-time string.
 */
package com.nt.materialmanagement.utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    private static int subscribers;
    // Progress Dialog Object
    private static ProgressDialog pDialog;
    static AppCompatActivity mCurrentActiveActivity;

    public static AppCompatActivity getCurrentActiveActivity() {
        return mCurrentActiveActivity;
    }

    /**
     * Stores a strong static reference, so the stored activity stays reachable until another one
     * replaces it; dialogs build on whatever is stored at the moment they run.
     */
    public static void setCurrentActiveActivity(AppCompatActivity currentActiveActivity) {
        mCurrentActiveActivity = currentActiveActivity;
    }

    /**
     * Example: two overlapping calls make subscribers 2 and the dialog appears once. The first
     * hideDialog leaves 1 with the dialog still up, and the second reaches 0 and dismisses it. The
     * dialog stays bound to the activity that was current when it was created, even if the current
     * activity changes.
     */
    public static void showDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(getCurrentActiveActivity());
        }

        if (!pDialog.isShowing()) {
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }
        subscribers++;
    }

    public static void hideDialog() {
        // Each call must pair with one earlier showDialog; an extra call pushes the count below
        // zero, so a later show and hide pair never brings it back to zero. Nulling pDialog makes
        // the next showDialog build on the then current activity.
        subscribers--;
        if (subscribers == 0) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * For UTC day d, Calendar month index m (0 for the first month) and year y, the code is d + 2
     * + (m + 1) * 2 + 2 + y * 2, so day 1 of the first month gives 7 + 2y. Using UTC makes every
     * device produce the same value during a UTC day.
     */
    public static String getMD5AuthCode() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = (calendar.get(Calendar.MONTH) + 1) * 2;
        int year = calendar.get(Calendar.YEAR) * 2;

        int authCode = day + 2 + month + 2 + year;
        return MD5(Integer.toString(authCode));
    }

    /**
     * Masking with 0xFF maps each signed byte to 0 through 255, and values below 0x10 get a
     * leading zero, so each byte yields two lowercase hex digits and the 16-byte digest yields 32
     * characters.
     */
    private static String MD5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(array.length * 2);
            for (byte anArray : array) {
                int b = anArray & 0xFF;
                if (b < 0x10) sb.append('0');
                sb.append(Integer.toHexString(b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }


    public static String getMacAddress(Context context) {

        // On API 23 and above, the first interface named wlan0, in any case, gives uppercase hex
        // pairs joined by colons, so six bytes make 17 characters. A null hardware address returns
        // an empty string; no wlan0 or any exception returns 02:00:00:00:00:00.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface interf : interfaces) {
                    if (interf.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = interf.getHardwareAddress();
                        if (macBytes == null) {
                            return "";
                        }
                        StringBuilder macAddress = new StringBuilder();
                        for (byte b : macBytes) {
                            macAddress.append(String.format("%02X:", b));
                        }

                        if (macAddress.length() > 0) {
                            macAddress.deleteCharAt(macAddress.length() - 1);
                        }
                        return macAddress.toString();
                    }

                }
            } catch (Exception ignored) {

            }
            return "02:00:00:00:00:00";
        } else {
            // Below Android Marshmallow the MAC address is read from the Wi-Fi connection info.
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            return wifiInfo.getMacAddress();
        }
    }

    /**
     * Replacing every T with a space makes a yyyy-MM-ddTHH:mm:ss value match oldSDF. parse ignores
     * text after the seconds, such as fractions, and both formats use the default zone, so the
     * time is not shifted. Unparseable input comes back with only the T replaced, and a null date
     * throws.
     */
    public static String formatDate(String date) {
        String dateStr = date.replace("T", " ");

        String oldFormat = "yyyy-MM-dd HH:mm:ss";
        String newFormat = "dd-MM-yyyy HH:mm:ss";

        SimpleDateFormat oldSDF = new SimpleDateFormat(oldFormat, Locale.ENGLISH);
        SimpleDateFormat newSDF = new SimpleDateFormat(newFormat, Locale.ENGLISH);

        Date d;
        try {
            d = oldSDF.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateStr;
        }

        return newSDF.format(d);
    }

}
