/*
 * Supplies the common base for the model entities: a Serializable class with an integer _id, plus
 * the nested ResultEntity that captures the status members found at the top level of a server
 * response. The entity parse methods call ResultEntity.parse on the whole response before
 * unwrapping data.
 */
package com.dornemex.re.merchant.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseEntity implements Serializable {

    public static final long serialVersionUID = -6030202653805602939L;
    /**
     * Starts at 0; the parse methods here never assign it, so it changes only through set_id or
     * direct field writes.
     */
    public int _id = 0;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * Subclasses declare their own serialVersionUID, which hides this one; this static method
     * still returns the BaseEntity value.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    //返回结果实体
    public static class ResultEntity extends BaseEntity {
        public static final long serialVersionUID = -2376107593097483627L;
        public String result = "";
        public String data = "";
        public String msg = "";
        public String code = "";
        public String success = "";

        public ResultEntity() {
            super();
        }

        /**
         * Each of the five keys is read with getString and left empty when absent, so an empty
         * string cannot tell a missing key from an empty value. The data member is read here as
         * well as by the entity parsers, which later fetch it with getJSONObject.
         */
        public static ResultEntity parse(JSONObject json)
                throws JSONException {
            ResultEntity resultEntity = new ResultEntity();
            if (json.has("result")) {
                resultEntity.result = json.getString("result");
            }
            if (json.has("data")) {
                resultEntity.data = json.getString("data");
            }
            if (json.has("msg")) {
                resultEntity.msg = json.getString("msg");
            }
            if (json.has("code")) {
                resultEntity.code = json.getString("code");
            }
            if (json.has("success")) {
                resultEntity.success = json.getString("success");
            }
            return resultEntity;
        }

        public String getCode() {
            return code;
        }

        public String getData() {
            return data;
        }

        public String getMsg() {
            return msg;
        }

        public String getResult() {
            return result;
        }

        public String getSuccess() {
            return success;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public static long getSerialversionuid() {
            return serialVersionUID;
        }
    }
}
