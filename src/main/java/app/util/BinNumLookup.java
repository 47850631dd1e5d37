/*
 * Looks up a display name for a numeric code in the bundled asset binNum.txt, a comma-separated
 * list read as alternating code,name pairs. Every lookup rereads and resplits the whole asset.
 * Codes come from the even indexes and names from the odd ones, so code k in the codes list pairs
 * with name k in the names list. findBinName binary-searches the codes, so the codes in the file
 * must be in ascending order.
 */
package app.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BinNumLookup {

    // binNum.txt 中奇数位置为名称
    public static List<String> getBinNames(Context context) {
        String readBinNumText = readBinNumText(context);
        // For "100,Alpha,200,Beta" the split gives four items, and the names list becomes [Alpha,
        // Beta].
        String[] split = readBinNumText.split(",");
        List<String> binNames = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            if (i % 2 != 0) {
                binNames.add(split[i]);
            }
        }
        return binNames;
    }

    /**
     * Reads the whole asset into memory in 1 KB chunks and decodes it with the platform default
     * charset; on an IOException it prints the trace and returns null.
     */
    public static String readBinNumText(Context context){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            InputStream inputStream = context.getResources().getAssets().open("binNum.txt");
            byte[] b=new byte[1024];
            int len=0;
            while((len=inputStream.read(b))!=-1){
                byteArrayOutputStream.write(b, 0, len);
            }
            inputStream.close();
            byteArrayOutputStream.close();
            String result = byteArrayOutputStream.toString();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }


    public static List<Long> getBinCodes(Context context) {
        String readBinNumText = readBinNumText(context);
        String[] split = readBinNumText.split(",");
        List<Long> binCodes = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            if (i % 2 == 0) {
                // Each even-position item is parsed exactly as it stands, so any whitespace or
                // line break around a code makes Long.parseLong throw NumberFormatException.
                binCodes.add(Long.parseLong(split[i]));
            }
        }
        return binCodes;
    }

    public static String findBinName(Context context, long code) {
        List<Long> binCodes = getBinCodes(context);
        // The search position also indexes the names list, because both lists take every other
        // item from the same split.
        int pos = binarySearch(binCodes, code);
        if (pos == -1) {
            return "";
        }
        // Only the text before the first hyphen is returned, so "Alpha-Savings" gives "Alpha"; a
        // name without a hyphen comes back whole.
        return getBinNames(context).get(pos).split("-")[0];
    }

    //二分法查找
    public static int binarySearch(List<Long> list, long find) {
        // Iterative binary search over an ascending list that returns a matching index or -1; with
        // duplicate codes, any one of the matching indexes may be returned. Example: for [100,
        // 200, 300] and 300, middle 1 holds 200, which is smaller, so start becomes 2 and middle 2
        // matches.
        int startIndex = 0;
        int endIndex = list.size() - 1;
        int middleIndex;
        while (startIndex <= endIndex) {
            middleIndex = (startIndex + endIndex) / 2;

            if (find == list.get(middleIndex)) {
                return middleIndex;
            } else if (find < list.get(middleIndex)) {
                endIndex = middleIndex - 1;
            } else {
                startIndex = middleIndex + 1;
            }
        }
        return -1;
    }

}
