/*
 * An empty subclass of FileProvider; all file-sharing behavior comes from the androidx base class.
 */
package com.zenrolio.helper;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
