/*
 * Holds one saved bookmark, serialized by Gson into shared preferences: the pager position as a
 * string, plus a surah name.
 */
package com.selroza.alqurantwo;

public class BookMark {
    public String pageNumber;
    public String surahName;

    public BookMark(String pageNumber, String surahName) {
        this.pageNumber = pageNumber;
        this.surahName = surahName;
    }
}
