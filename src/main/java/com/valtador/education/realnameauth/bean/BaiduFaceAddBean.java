/*
 * Holds the answer to a face-set add or update. The field names copy the JSON keys in snake case,
 * so a mapper that binds by name needs them kept as they are. result stays null until it is set,
 * so check error_code before reading the token.
 */
package com.valtador.education.realnameauth.bean;

/** Answer of adding or updating a face in the face set: error_code 0 and the face's token. */
public class BaiduFaceAddBean {
    private int error_code;
    private String error_msg;
    private ResultBean result;

    public int getError_code() { return error_code; }

    public void setError_code(int error_code) { this.error_code = error_code; }

    public String getError_msg() { return error_msg; }

    public void setError_msg(String error_msg) { this.error_msg = error_msg; }

    public ResultBean getResult() { return result; }

    public void setResult(ResultBean result) { this.result = result; }

    public static class ResultBean {
        private String face_token;

        public String getFace_token() { return face_token; }

        public void setFace_token(String face_token) { this.face_token = face_token; }
    }
}
