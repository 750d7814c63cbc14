/*
 * Builds a Jackson 1 ObjectMapper and registers one module on it with two hooks. A type resolver
 * maps model interfaces to wrapper classes by name when reading JSON. A serializer modifier
 * replaces each property writer of a BaseHypermediaWrapper subclass with one that checks that
 * bean's fields-to-include set. The check runs per object at write time, so one mapper serves
 * beans with different sets.
 */
package com.hp.tpd.share.web.wrappers.util;

import com.hp.tpd.share.web.wrappers.base.BaseHypermediaWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.Version;
import org.codehaus.jackson.map.AbstractTypeResolver;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.Module;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.SerializerProvider;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.introspect.BasicBeanDescription;
import org.codehaus.jackson.map.ser.BeanPropertyWriter;
import org.codehaus.jackson.map.ser.BeanSerializerModifier;
import org.codehaus.jackson.type.JavaType;

/**
 * The JSON mapper of the console. It reads a model interface (package ...model..., name FooV1) as
 * its wrapper (package ...wrappers..., name FooWrapperV1), leaves null values out, ignores unknown
 * properties, and writes of a BaseHypermediaWrapper only the fields it includes, when it names
 * them.
 */
public class WebUtil {

  public static ObjectMapper initResolverObjectMapper() {
    ObjectMapper mapper = new ObjectMapper();
    // Together with the field filter, a property is written only when it is both non-null and
    // included.
    mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
    mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    // A bean with no writable properties comes out as {} instead of raising an error.
    mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
    mapper.registerModule(new Module() {
      @Override
      public String getModuleName() {
        return "wrappers";
      }

      @Override
      public Version version() {
        return Version.unknownVersion();
      }

      @Override
      public void setupModule(SetupContext context) {
        // When a resolver returns null, Jackson falls back to its own handling of that type.
        context.addAbstractTypeResolver(new WrapperTypeResolver());
        context.addBeanSerializerModifier(new FieldsToIncludeModifier());
      }
    });
    return mapper;
  }

  /**
   * The wrapper class of a model interface, or null.
   */
  static Class<?> wrapperOf(Class<?> model) {
    String name = model.getName();
    // Only interfaces whose name contains ".model." and ends in "V1" qualify. HypermediaLink does
    // not qualify, which is why setLinks names its content class directly.
    if (!model.isInterface() || !name.contains(".model.") || !name.endsWith("V1")) {
      return null;
    }
    // Example: a.model.b.FooV1 becomes a.wrappers.b.FooV1, then loses its last two characters and
    // gains "WrapperV1", giving a.wrappers.b.FooWrapperV1. Every ".model." occurrence is replaced.
    String wrapper = name.replace(".model.", ".wrappers.");
    wrapper = wrapper.substring(0, wrapper.length() - 2) + "WrapperV1";
    try {
      // The lookup uses the model's own class loader, so the wrapper must be visible to that
      // loader.
      Class<?> found = Class.forName(wrapper, true, model.getClassLoader());
      // A class with the right name that does not implement the model gives null, so Jackson never
      // gets a type it cannot assign to the declared property.
      return model.isAssignableFrom(found) ? found : null;
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  private static class WrapperTypeResolver extends AbstractTypeResolver {
    @Override
    public JavaType findTypeMapping(DeserializationConfig config, JavaType type) {
      Class<?> wrapper = wrapperOf(type.getRawClass());
      return wrapper != null ? config.constructType(wrapper) : null;
    }
  }

  private static class FieldsToIncludeModifier extends BeanSerializerModifier {
    @Override
    public List<BeanPropertyWriter> changeProperties(SerializationConfig config, BasicBeanDescription beanDesc,
        List<BeanPropertyWriter> beanProperties) {
      // Other beans keep their writers unchanged, so the cast in serializeAsField only ever sees
      // BaseHypermediaWrapper instances.
      if (!BaseHypermediaWrapper.class.isAssignableFrom(beanDesc.getBeanClass())) {
        return beanProperties;
      }
      List<BeanPropertyWriter> writers = new ArrayList<>();
      for (BeanPropertyWriter writer : beanProperties) {
        writers.add(new IncludedFieldWriter(writer));
      }
      return writers;
    }
  }

  private static class IncludedFieldWriter extends BeanPropertyWriter {

    IncludedFieldWriter(BeanPropertyWriter base) {
      super(base);
    }

    private IncludedFieldWriter(BeanPropertyWriter base, JsonSerializer<Object> ser) {
      super(base, ser);
    }

    @Override
    public BeanPropertyWriter withSerializer(JsonSerializer<Object> ser) {
      return new IncludedFieldWriter(this, ser);
    }

    @Override
    public void serializeAsField(Object bean, JsonGenerator jgen, SerializerProvider prov) throws Exception {
      // getName() is the JSON property name. With the set {uri}, for example, "links" and
      // "category" are skipped.
      Set<String> fields = ((BaseHypermediaWrapper) bean).getFieldsToInclude();
      if (fields == null || fields.contains(getName())) {
        super.serializeAsField(bean, jgen, prov);
      }
    }
  }
}
