/*
 * Binds the PDF viewer widget with id pdfView into the activity's mPdfView field when ButterKnife
 * binds the activity, and sets that field back to null on unbind.
 */
package com.briviza.mobile.study.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.briviza.mobile.study.R;

public class PdfActivity$$ViewBinder<T extends PdfActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pdfView, "field 'mPdfView'");
    target.mPdfView = finder.castView(view, R.id.pdfView, "field 'mPdfView'");
  }

  @Override public void unbind(T target) {
    target.mPdfView = null;
  }
}
