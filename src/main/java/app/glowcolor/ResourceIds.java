package app.glowcolor;

import com.talvovex.dynamicspot.R;

/** Attribute sets of the custom widgets, in the index order their readers use. */
public class ResourceIds {

    /** ColorPreference: showAlpha, colors, columns, title, custom text style, size, default colour, picker mode. */
    public static final int[] attrIdSet40 = R.styleable.ColorPreference;
}
