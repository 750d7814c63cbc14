package com.hp.tpd.share.representations;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonTypeInfo;

/**
 * The body of an answer that created an object: the object, with its class so that it is read
 * back as what it was.
 */
public class ObjectRepresentation<T> {

  private T object;

  /**
   * Needed by Jackson to build the object when reading.
   */
  public ObjectRepresentation() {
  }

  public ObjectRepresentation(T object) {
    this.object = object;
  }

  /**
   * The getter and the setter carry the same type info, so the class name that is written is the
   * one read back. Without it the object would be read as a plain map.
   */
  @JsonProperty("object")
  @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
  public T getObject() {
    return object;
  }

  @JsonProperty("object")
  @JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
  public void setObject(T object) {
    this.object = object;
  }
}
