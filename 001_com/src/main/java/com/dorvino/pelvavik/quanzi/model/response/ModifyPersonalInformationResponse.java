package com.dorvino.pelvavik.quanzi.model.response;

/** The answer to a profile change: the result and the stored picture and name. */
public class ModifyPersonalInformationResponse {
    private Header header;
    private Body body;

    public Header getHeader() {
        return header;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /** The result. */
    public static class Header {
        private int res_code;
        private String message;

        public int getRes_code() {
            return res_code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }

    /** The stored picture and name. */
    public static class Body {
        private String pic;
        private String name;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
