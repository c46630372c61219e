package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Stand-in (PhotoView library): the attacher under its readable name; {@link u} does the work. */
public class PhotoViewAttacher extends u {
    public PhotoViewAttacher(ImageView view) {
        super(view);
    }
}
