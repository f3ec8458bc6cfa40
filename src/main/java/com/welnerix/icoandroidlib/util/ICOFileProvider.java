package com.welnerix.icoandroidlib.util;

import android.support.v4.content.FileProvider;

/**
 * Plain subclass of FileProvider, without adding anything at all.
 */
public class ICOFileProvider extends FileProvider {
}
