package com.dradevel.sdk.milusdk.bean;

/**
 * 游戏信息
 * The game object shared by gifts, trades and the trade detail: {name, img:{thumb}}.
 */
public class GameBean extends BaseBean {
    private String name;
    /**
     * The thumbnail URL is one level down, at img.thumb.
     */
    private ImgBean img;

    public String getName() {
        return name;
    }

    public ImgBean getImg() {
        return img;
    }

    public static class ImgBean extends BaseBean {
        private String thumb;

        public String getThumb() {
            return thumb;
        }
    }
}
