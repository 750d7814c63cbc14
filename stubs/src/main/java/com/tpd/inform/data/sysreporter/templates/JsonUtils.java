/* Stand-in for the storage arrays' API (com.tpd.inform), which cannot be had here: in memory, called members only. */
package com.tpd.inform.data.sysreporter.templates;

import org.codehaus.jackson.map.ObjectMapper;

public class JsonUtils {

  public static final ObjectMapper serializerMapper = new ObjectMapper();
}
