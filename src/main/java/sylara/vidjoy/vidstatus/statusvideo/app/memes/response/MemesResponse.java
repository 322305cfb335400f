/*
 * One entry of the memes reply, holding a result code, a message and the nested meme rows; the
 * fragment branches on the code and treats a null list as no more rows.
 */
package sylara.vidjoy.vidstatus.statusvideo.app.memes.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemesResponse {
    @SerializedName("error_code")
    public String errorCode;
    @SerializedName("error_msg")
    public String errorMsg;

    @SerializedName("Memes_List")
    public List<MemeItem> memesList;

    public List<MemeItem> getMemesList() {
        return memesList;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

}
