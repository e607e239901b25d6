package app.blur;

import java.io.Serializable;

/**
 * Serializable so it can be passed between components; the fields are public and mutable, and
 * nothing checks that pageIndex stays below pageCount.
 */
public class PageInfo implements Serializable{

    public int pageIndex;
        public String title;
        public int pageCount;

        public PageInfo(int pageIndex, String title, int pageCount) {

            this.pageIndex = pageIndex;
            this.title = title;
            this.pageCount = pageCount;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public String getTitle() {
            return title;
        }

        public int getPageCount() {
            return pageCount;
        }
    }
