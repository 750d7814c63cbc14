package com.hp.tpd.share.converters;

import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;

/**
 * The parameters of an action request, by name, as the JSON body gives them.
 */
public class JsonActionParameters {

  /**
   * A LinkedHashMap keeps the parameters in the order the body gave them; a name given twice keeps
   * its last value.
   */
  private final Map<String, Object> parameters = new LinkedHashMap<>();

  /**
   * Writes each entry back as a top-level field of the JSON object. The map returned is the live
   * one, so changes to it change this object.
   */
  @JsonAnyGetter
  public Map<String, Object> getParameters() {
    return parameters;
  }

  /**
   * Jackson calls this for every field of the body, so any parameter name is accepted.
   */
  @JsonAnySetter
  public void setParameter(String name, Object value) {
    parameters.put(name, value);
  }
}
