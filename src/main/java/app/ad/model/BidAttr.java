package app.ad.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One creative attribute code of the ad's "attr" list, given as comma-separated numbers.
 */
public class BidAttr implements Serializable {
    public int code;

    public BidAttr(int code) {
        this.code = code;
    }

    /**
     * Null or empty input gives an empty array.
     */
    public static BidAttr[] parseAttrs(String attr) {
        if (TextUtils.isEmpty(attr)) {
            return new BidAttr[0];
        }
        // Brackets and whitespace are dropped first: "[1, 3,x]" becomes "1","3","x". split drops
        // trailing empties, so "1,2," gives two parts.
        String[] parts = attr.replaceAll("[\\[\\]\\s]", "").split(",");
        BidAttr[] attrs = new BidAttr[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                attrs[i] = new BidAttr(Integer.parseInt(parts[i]));
            } catch (NumberFormatException e) {
                // An unparseable entry stays in its slot as code 0, so the array keeps one element
                // per part.
                attrs[i] = new BidAttr(0);
            }
        }
        return attrs;
    }

    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
