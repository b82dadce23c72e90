/*
 * Single-method hook that a DownloadRequest carries and createTask hands to the manager.
 */
package app.download2;

/**
 * 转换下载地址
 */
public interface UrlConverter {
    String convertUrl(String from);
}
