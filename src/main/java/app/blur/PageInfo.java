package app.blur;

import java.io.Serializable;

/**
 * Serializable so it can be passed between components; the fields are public and mutable.
 */
public class PageInfo implements Serializable{

    public int width;
        public String fileName;
        public int height;

        public PageInfo(int width, String fileName, int height) {

            this.width = width;
            this.fileName = fileName;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public String getFileName() {
            return fileName;
        }

        public int getHeight() {
            return height;
        }
    }
