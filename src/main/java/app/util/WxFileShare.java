/*
 * Shares a local file into a WeChat chat through the WeChat Open SDK, sending the file's full
 * bytes along with its path.
 */
package app.util;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

/**
 * @ClassName WxFileShare
 */
public class WxFileShare {

    public static void shareFile(IWXAPI api, String filePath) {
        WXFileObject fileObj = new WXFileObject();
        // readFileBytes returns null when the file cannot be read, and the request is still sent
        // with that null data.
        fileObj.fileData = readFileBytes(filePath);
        fileObj.filePath = filePath;
        WXMediaMessage msg = new WXMediaMessage(fileObj);
        msg.title = "title";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Current milliseconds form the transaction id, so two shares in the same millisecond get
        // equal ids.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession targets a single chat rather than moments or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public static byte[] readFileBytes(String filePath) {
        try (FileInputStream inputStream = new FileInputStream(filePath)) {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            int data;

            // read() returns one byte per call as 0-255 and -1 only at end of file.
            while ((data = inputStream.read()) != -1) {
                byteStream.write(data);
            }

            byte[] byteArray = byteStream.toByteArray();
            byteStream.close();
            return byteArray;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }


}
