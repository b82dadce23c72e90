/*
 * Immutable wrapper holding one MediaItem reference set once by its constructor.
 */
package data.model;

import media.MediaItem;

public final class ConfigWrapper {

  public final MediaItem config;

  public ConfigWrapper(MediaItem config) {
    this.config = config;
  }

}
