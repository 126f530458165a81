/*
 * Unchecked exception with a fixed message stating that unzipped files are not underneath an
 * expected directory, so callers need not declare it.
 */
package com.garrinix.util;

/**
 * Exception indicating a dangerous unzipping operation.
 * https://support.google.com/faqs/answer/9294009
 */
public class UnsafeUnzipException extends RuntimeException {

  public UnsafeUnzipException() {
    super(
        "Security Exception: unzipped files are not underneath an expected directory!!!"
           +"  https://support.google.com/faqs/answer/9294009");
  }
}
