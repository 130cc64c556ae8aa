/*
 * Holds the answer to a face comparison, with the same snake-case key names as the JSON. An unset
 * score reads as 0.0, which looks like a total mismatch, so check error_code and a non-null result
 * first.
 */
package com.valtador.education.realnameauth.bean;

/** Answer of the face comparison: error_code 0 and the similarity score (0 to 100). */
public class BaiduFaceMatchBean {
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
        private double score;

        public double getScore() { return score; }

        public void setScore(double score) { this.score = score; }
    }
}
