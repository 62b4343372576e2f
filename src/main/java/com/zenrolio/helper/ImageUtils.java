/*
 * Saves, loads and removes JPEG images on external storage, and reads JSON catalogues from
 * encrypted asset files. saveImage writes to a public folder and registers the file in MediaStore,
 * while the favorite methods share a hidden folder and flatten names by turning slashes into
 * dashes. readEncryptedAsset opens an asset, decrypts it through decryptAes and returns the text.
 * getLatestCategoryUrls, getCategoryItems, getCategoryIds and getProviderKey call it and then pick
 * fields from the result. A read or decryption failure gives an empty string, which the JSON
 * parsers then turn into an empty list.
 */
package com.zenrolio.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.zenrolio.mehndidesigns.CategoryStore;
import com.zenrolio.mehndidesigns.R;
import com.zenrolio.model.CategoryItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUtils {

    /**
     * Returns 1 when the image was written and added to the gallery, 2 when a file of that name
     * already exists and nothing was written, and 0 on failure. The file is "<fileName>.jpeg" in
     * the "Mehndi Designs" folder at the external storage root, which is created if needed.
     */
    public static int saveImage(Context c, Bitmap img, String fileName) {
        File imageFile = null;
        try {
            File path =
                    new File(Environment.getExternalStorageDirectory(), "Mehndi Designs");
            if (!path.exists()) {
                path.mkdirs();
            }
            imageFile = new File(path.getAbsolutePath(), fileName + ".jpeg");
            if (!imageFile.exists()) {
                // Closed even when writing fails, before the catch deletes the file.
                try (FileOutputStream out = new FileOutputStream(imageFile)) {
                    // Quality 100 is the highest JPEG quality setting.
                    img.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                }
                // Runs only after the stream is closed, so MediaStore is given a fully written
                // file.
                addToGallery(imageFile.getAbsolutePath(), c);
                return 1;
            }
            return 2;
        } catch (IOException e) {
            // Removes a partly written file, so a later call does not find it and return 2.
            if (imageFile.exists()) {
                imageFile.delete();
            }
            Log.e("File", "File write failed: " + e.toString());
        } catch (Exception ex) {
            if (imageFile.exists()) {
                imageFile.delete();
            }
            Log.e("File", ex.toString());
        }
        return 0;
    }


    /**
     * Joins a fixed prefix with CategoryStore.appName and turns every space, including the one
     * after the prefix, into '*'. For example, an app name of "My App" gives the prefix, then '*',
     * then "My*App".
     */
    public static String getUserAgent(){
        String user_agent = "Funia " + CategoryStore.appName;
        user_agent = user_agent.replace(" " , "*");
        return user_agent;
    }

    /**
     * The key string must encode to exactly 16 US-ASCII bytes for AES-128; any other length
     * returns an empty string without decrypting. Decryption uses CBC with PKCS5 padding and the
     * IV built below, so the data must have been encrypted with the same key, mode, padding and
     * IV. A wrong key or corrupt data makes doFinal throw, and that exception passes to the
     * caller.
     */
    public static String decryptAes(String alphaKey, byte[] cipherText) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] mKey = alphaKey.getBytes(Charset.forName("US-ASCII"));
        if (mKey.length != 16)
            return "";
        SecretKeySpec key = new SecretKeySpec(mKey, "AES");
        Cipher cipher;
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[16];
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] output = cipher.doFinal(cipherText);
        // The decrypted bytes are read as US-ASCII text.
        return new String(output, Charset.forName("US-ASCII"));
    }

    public static ArrayList<String> getLatestCategoryUrls(Context c){
        ArrayList<String> urls = new ArrayList<>();
        // The key is CategoryStore.secondaryTag joined to the about string resource, and the asset
        // read is latestcatfile.txt.
        String category_file = ImageUtils.readEncryptedAsset(c,CategoryStore.secondaryTag + c.getResources().getString(R.string.about) , "latestcatfile");
        try {
            JSONObject rootObj = new JSONObject(category_file);
            // Expects a root object whose "items" array holds objects with a "url" field.
            JSONArray items =  new JSONArray(rootObj.get("items").toString());
            for(int j=0; j< items.length();j++){
                JSONObject itemObj = items.getJSONObject(j);
                // optString yields "" for an item without "url", so such an item still adds an
                // empty entry.
                String url = itemObj.optString("url");
                urls.add(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return urls;
    }

    /**
     * category_file names the asset without its ".txt" ending, and the parameter is then reused to
     * hold the decrypted text.
     */
    public static ArrayList<CategoryItem> getCategoryItems(Context c, String alphaKey ,  String category_file){
        ArrayList<CategoryItem> category_items = new ArrayList<>();
        try {
            category_file = ImageUtils.readEncryptedAsset(c,alphaKey, category_file);
            JSONObject rootObj = new JSONObject(category_file);
            // Each "photos" element is parsed again from its string form. The fields id, Small and
            // Original are required, and a missing one ends the loop while keeping the items
            // already added.
            JSONArray photoArr =  new JSONArray(rootObj.get("photos").toString());
            JSONObject[] photoObj = new JSONObject[photoArr.length()];
            for(int j =0;j<photoArr.length();j++) {
                photoObj[j] = new JSONObject(photoArr.getString(j));

                String id = photoObj[j].getString("id").trim();
                String url = photoObj[j].getString("Small").trim();
                String url_original = photoObj[j].getString("Original").trim();
                    // The thumbnail URL is Small with every ".jpg" turned into "_q.jpg", so
                    // ".../p1.jpg" becomes ".../p1_q.jpg"; the item keeps this thumbnail and the
                    // Original URL.
                    String urlthumb = url.replace(".jpg", "_q.jpg");
                    CategoryItem category_item = new CategoryItem(id,urlthumb,url_original);
                category_items.add(category_item);
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return category_items;
    }

    /**
     * Deletes the favorite stored under the same flattened name that saveFavorite uses. A missing
     * file is ignored, and the folder is created if it is absent.
     */
    public static void removeFavorite(String photo_file) {
        try {
            File path =
                    new File(Environment.getExternalStorageDirectory(), ".Mehndi Design/Favorites");
            if (!path.exists()) {
                path.mkdirs();
            }
            // Turning slashes into dashes keeps the file in one folder, so "cat/12.jpg" becomes
            // "cat-12.jpg".
            photo_file = photo_file.replace("/","-");
            File imageFile = new File(path.getAbsolutePath(), photo_file);
            if (imageFile.exists()) {
                imageFile.delete();
            }

        } catch (Exception ex) {
            Log.e("File", ex.toString());
        }
    }

    /**
     * Inserts a MediaStore row pointing at the file path, with a JPEG type and the current time as
     * the date taken.
     */
    private static void addToGallery(String file,Context c) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, file);
        c.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
    }

    /**
     * Returns true when the file was written or already existed, and an existing favorite is not
     * overwritten. No extension is added, so the file keeps the flattened fileName exactly.
     */
    public static boolean saveFavorite(Bitmap img, String fileName) {
        boolean result = false;
        try {
            File path =
                    new File(Environment.getExternalStorageDirectory(), ".Mehndi Design/Favorites");
            if (!path.exists()) {
                path.mkdirs();
            }
            fileName = fileName.replace("/","-");
            File imageFile = new File(path.getAbsolutePath(), fileName);
            if (!imageFile.exists()) {
                try (FileOutputStream out = new FileOutputStream(imageFile)) {
                    img.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                }
            }
            return true;
        } catch (IOException e) {

            Log.e("File", "File write failed: " + e.toString());
        } catch (Exception ex) {
            Log.e("File", ex.toString());
        }
        return result;
    }

    /**
     * Returns null when no favorite has that name, or when file access or decoding fails.
     */
    public static Bitmap loadFavorite(String fileName) {
        Bitmap bmp = null;
        try {
            File path =
                    new File(Environment.getExternalStorageDirectory(), ".Mehndi Design/Favorites");
            if (!path.exists()) {
                path.mkdirs();
            }
            fileName = fileName.replace("/","-");
            File imageFile = new File(path.getAbsolutePath(), fileName);
            if (imageFile.exists()) {
                 bmp = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            }

        } catch (Exception ex) {
            Log.e("File", ex.toString());
        }
        return bmp;
    }


    /**
     * The key is a fixed prefix joined with the share string resource; the asset read is
     * provider.txt, and its decrypted text is returned unchanged.
     */
    public static String getProviderKey(Context c){
        return readEncryptedAsset(c,"YOUR_KEY_PREFIX" + c.getResources().getString(R.string.share),"provider");
    }

    /**
     * Spaces in the key become '*' before decryptAes checks its length, the same replacement
     * getUserAgent uses. The method opens "<fileName>.txt" from assets and returns "" if reading
     * or decryption fails for any reason.
     */
    public static String readEncryptedAsset(Context c , String alphaKey ,  String fileName){
        String result = "";
        alphaKey = alphaKey.replace(" ","*");
        try {
            AssetManager am = c.getAssets();
            InputStream is = am.open(fileName  + ".txt");
            // The buffer is sized from available() and filled by a single read.
            byte[] sharedSecret = new byte[is.available()];
            is.read(sharedSecret);
            is.close();

            result =  ImageUtils.decryptAes(alphaKey, sharedSecret);
        } catch (IOException e) {
            Log.e("File", "File read failed: " + e.toString());
        } catch (Exception ex){
            Log.e("File", ex.toString());
        }
        return result;
    }

    /**
     * Reads categories.txt and collects the trimmed "id" of each element in "categories". On a
     * parse error it returns the ids gathered so far.
     */
    public static ArrayList<String> getCategoryIds(String alphakey, Context context) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            String manifest_file = readEncryptedAsset(context, alphakey,  "categories");
            JSONObject rootObj = new JSONObject(manifest_file);
            JSONArray cateArr = new JSONArray(rootObj.get("categories").toString());
            JSONObject[] cateObj = new JSONObject[cateArr.length()];
            for (int i = 0; i < cateArr.length(); i++) {
                cateObj[i] = new JSONObject(cateArr.getString(i));
                String id = cateObj[i].getString("id").trim();
                list.add(id);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


}
