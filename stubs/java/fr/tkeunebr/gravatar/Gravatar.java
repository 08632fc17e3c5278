/*
 * Stand-in for fr.tkeunebr.gravatar.Gravatar, written from this project's callers: builds the avatar URL
 * https://www.gravatar.com/avatar/<md5 of the trimmed, lower-cased e-mail>, with the size (s) and the
 * default image (d, URL-encoded) as query parameters when given.
 */
package fr.tkeunebr.gravatar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Gravatar {
    private String email = "";
    private String defaultImage;
    private int size;

    private Gravatar() {
    }

    public static Gravatar init() {
        return new Gravatar();
    }

    public Gravatar with(String email) {
        this.email = email == null ? "" : email;
        return this;
    }

    public Gravatar defaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
        return this;
    }

    public Gravatar size(int size) {
        this.size = size;
        return this;
    }

    public String build() {
        StringBuilder url = new StringBuilder("https://www.gravatar.com/avatar/")
                .append(md5(email.trim().toLowerCase(Locale.US)));
        String separator = "?";
        if (size > 0) {
            url.append(separator).append("s=").append(size);
            separator = "&";
        }
        if (defaultImage != null) {
            try {
                url.append(separator).append("d=").append(URLEncoder.encode(defaultImage, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return url.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
