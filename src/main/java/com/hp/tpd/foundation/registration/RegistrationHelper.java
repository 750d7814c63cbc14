package com.hp.tpd.foundation.registration;

import com.hp.tpd.foundation.registration.model.RegisteredServerItemV1;
import com.hp.tpd.foundation.registration.wrappers.RegisteredServerItemWrapperV1;
import com.hp.tpd.share.logger.Logger;
import com.hp.tpd.share.web.PathToClassMethod;
import com.hp.tpd.share.web.annotations.RegisterLinkRelation;
import com.hp.tpd.share.web.annotations.RegisterService;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;

import org.reflections.ReflectionUtils;
import org.reflections.Reflections;

/**
 * Utility class to help register services and plugins
 */
public class RegistrationHelper
{
	public static Collection<RegisteredServerItemV1> scanForServices(String packageNameIn, String baseRESTPath)
	{
		Logger.getLogger(RegistrationHelper.class).debug("***Scanning for services to register in package: "+packageNameIn);
		Collection<RegisteredServerItemV1> services = new ArrayList<RegisteredServerItemV1>();
		String servicePath;

		Reflections reflections = new Reflections(packageNameIn);
	    Set<Class<?>> annotated = reflections.getTypesAnnotatedWith(RegisterService.class);

	    // An empty scan only logs; the loop then runs zero times and an empty collection is
	    // returned.
	    if (annotated == null || annotated.isEmpty()) {
			Logger.getLogger(RegistrationHelper.class).debug("***Did not find any classes annotated with @RegisterService in package: "+packageNameIn);
		}

	    for (Class<?> cls : annotated) {

			PathToClassMethod.index(cls, baseRESTPath);

			// Get the REST service name
			RegisterService regMe = cls.getAnnotation(RegisterService.class);

			// Get the base path for the service
			Path classPath = cls.getAnnotation(Path.class);
			String regPath = classPath != null ? classPath.value() : null;

			// Handle case when no @Path is defined
			if(regPath == null)
			{
				regPath = "/";
			}

			String svcRegName = regMe.value();

			Logger.getLogger(RegistrationHelper.class).debug("***Registering Service "+svcRegName);

			// Determine URI for the service
			// If the base has a trailing slash and the path has a leading, then strip one off
			if(baseRESTPath.endsWith("/") && regPath.startsWith("/"))
			{
				regPath = regPath.substring(1);
			}
			// if neither has a slash then add one
			else if (!baseRESTPath.endsWith("/") && !regPath.startsWith("/"))
			{
				regPath = "/" + regPath;
			}

			// at this point a single slash joins the base and regPath
			servicePath = baseRESTPath + regPath;
			// Services sharing both name and URI are merged into one item so their link relations
			// accumulate.
			RegisteredServerItemWrapperV1 item = getRegisteredServiceItemWrapper(services, svcRegName, servicePath);

			// Get any methods that Register
			@SuppressWarnings("unchecked")
			Set<Method> listMethods = ReflectionUtils.getAllMethods(cls, ReflectionUtils.withAnnotation(RegisterLinkRelation.class));
			// Also scans the direct superclass; being a Set, a method found through both scans is
			// kept once.
			listMethods.addAll(ReflectionUtils.getAllMethods(cls.getSuperclass(), ReflectionUtils.withAnnotation(RegisterLinkRelation.class)));

			for (Method method : listMethods)
			{
				RegisterLinkRelation relName = method.getAnnotation(RegisterLinkRelation.class);
				Path path = method.getAnnotation(Path.class);
				String template;
				if(path == null)
				{
					// A method without @Path maps to the service root, so the template becomes
					// servicePath with a single trailing slash.
					template = "/";
				}
				else
				{
					template = path.value();
				}

				// Build the full template
				// If the base has a trailing slash and the path has a leading, then strip one off
				if(servicePath.endsWith("/") && template.startsWith("/"))
				{
					template = template.substring(1);
				}
				// if neither has a slash then add one
				else if (!servicePath.endsWith("/") && !template.startsWith("/"))
				{
					template = "/" + template;
				}

				// at this point a single slash joins servicePath and template
				String hrefTemplate = servicePath+template;
				Logger.getLogger(RegistrationHelper.class).debug("***Registering Link Rel Template"+relName+" = "+hrefTemplate);
				item.addLinkRelTemplate(relName.value(), hrefTemplate, getHttpMethod(method));
			}
	    }
	    return services;
	}

	/**
	 * Returns the first JAX-RS verb annotation found; a method with none defaults to GET.
	 */
	private static String getHttpMethod(Method method) {
        final Annotation[] methodAnnots = method.getAnnotations();

        String httpMethod = "GET";
        for (final Annotation annotation : methodAnnots) {
            if (annotation.annotationType() == POST.class) {
                httpMethod = "POST";
                break;
            } else if (annotation.annotationType() == DELETE.class) {
                httpMethod = "DELETE";
                break;
            } else if (annotation.annotationType() == PUT.class) {
                httpMethod = "PUT";
                break;
            } else if (annotation.annotationType() == GET.class) {
                httpMethod = "GET";
                break;
            } 
        } 
		return httpMethod;
	}

	private static RegisteredServerItemWrapperV1 getRegisteredServiceItemWrapper(
			Collection<RegisteredServerItemV1> services, String svcRegName,
			String servicePath) {
		RegisteredServerItemWrapperV1 item = null;
		for (RegisteredServerItemV1 service : services) {
			if(service.getName().equals(svcRegName) && service.getApiBaseURI().equals(servicePath))
			{
				// The cast holds because this method is the only place items are added to the
				// collection, always as wrappers.
				item = (RegisteredServerItemWrapperV1) service;
				break;
			}
		}
		if(item == null)
		{
			item = new RegisteredServerItemWrapperV1(svcRegName, servicePath);
			services.add(item);
		}
		return item;
	}


}
