/*
 * Holds the FAQ reply: a list of question-and-answer entries under code and message. Only the
 * entry class is Serializable, so a single entry can be put in an Intent or Bundle extra, while
 * the outer reply cannot.
 */
package com.eb.yallavan.bean;

import java.io.Serializable;
import java.util.List;

/** FAQ entries: the question and its answer. */
public class ItemCustomerCenterByJson {

    private int code;
    private String message;
    /**
     * Can be null. MultiItemTypeAdapter treats a null list as zero rows.
     */
    private List<DataBean> data;

    @Override
    public String toString() {
        return "ItemCustomerCenterByJson{code=" + code + ", message='" + message + "', data=" + data + "}";
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared, so the runtime computes one from the class's shape.
     * Changing the fields makes entries serialized earlier unreadable.
     */
    public static class DataBean implements Serializable {

        private String problem;
        private String analysis;

        @Override
        public String toString() {
            return "DataBean{problem='" + problem + "', analysis='" + analysis + "'}";
        }

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }
    }
}
