/*
 * Plain holder of three public id strings, with no behavior or parcelling.
 */
package com.briviza.mobile.study.bean;

public class SynchronousBean {
    public String chapterIds;
    public String referenceIds;
    public String shareResourceIds;
}
