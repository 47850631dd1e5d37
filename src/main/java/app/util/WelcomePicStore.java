/*
 * Keeps one welcome entity, its image URL and message, in private SharedPreferences. The entity is
 * stored as a single string joined by a semicolon. Saving serializes then commits synchronously.
 * Loading reads the same file and key and parses the string back.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.re.merchant.model.LoadingInfoEntity;

public class WelcomePicStore {

    public static void saveWelcomePic(Activity activity, LoadingInfoEntity entity){
        SharedPreferences sp = activity.getSharedPreferences("welcome.pic.store.file.name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String message = serialize(entity);
        editor.putString("welcome.pic.store.key.value", message);
        editor.commit();
    }

    public static LoadingInfoEntity loadWelcomePic(Activity activity){
        SharedPreferences sp = activity.getSharedPreferences("welcome.pic.store.file.name", Context.MODE_PRIVATE);
        // If nothing was saved yet, the default value splits into one part, so a blank entity is
        // returned rather than null.
        String message = sp.getString("welcome.pic.store.key.value", "");
        LoadingInfoEntity entity = WelcomePicStore.deserialize(message);
        return entity;
    }

    public static String serialize(LoadingInfoEntity entity){
        StringBuilder sb = new StringBuilder();
        // StringBuilder writes a null field as the text "null". A semicolon inside either field
        // adds extra parts that deserialize rejects.
        sb.append(entity.imageUrl).append(";").append(entity.message);
        return sb.toString();
    }

    public static LoadingInfoEntity deserialize(String message) {
        // A limit of -1 keeps trailing empty parts, so "url;" still yields two parts with an empty
        // message.
        String[] array = message.split(";", -1);
        LoadingInfoEntity entity = new LoadingInfoEntity();
        // Any count other than two leaves the new entity's fields at their defaults instead of
        // throwing.
        if (array != null && array.length == 2) {
            entity.imageUrl = array[0];
            entity.message = array[1];
        }
        return entity;
    }

}
