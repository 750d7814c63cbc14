/*
 * Keeps the registered Yukon instance record and user credentials in one lockbox store, trusts a
 * Yukon server's TLS certificate by saving it to a local JKS keystore, and serves a fixed
 * resource-type catalog. Instance records are stored as JSON under their uid, and KEYSET_KEYNAME
 * holds the one uid that marks the registered instance. Create writes both keys and delete clears
 * both. The listing and registration checks read through that one key. Lockbox and JSON failures
 * are logged and turned into false, null or an empty collection rather than thrown.
 */
package com.hp.tpd.foundation.logic;

import com.hp.tpd.foundation.web.v1.wrappers.yukon.ResourceTypeWrapperV1;
import com.hp.tpd.foundation.web.v1.wrappers.yukon.ServiceComponentGetWrapperV1;
import com.hp.tpd.foundation.web.v1.wrappers.yukon.YukonInstanceWrapperV1;
import com.hp.tpd.share.ServerConfig;
import com.hp.tpd.share.SslUtilities;
import com.hp.tpd.share.lockbox.LockBox;
import com.hp.tpd.share.lockbox.LockBoxException;
import com.hp.tpd.share.lockbox.LockBoxFactory;
import com.hp.tpd.share.logger.Logger;
import com.hp.tpd.share.web.wrappers.util.WebUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class YukonLogic {

	/**
	 * This key holds a single uid string rather than a set, so at most one instance is listed at a
	 * time.
	 */
	public static final String KEYSET_KEYNAME = "yukonInstanceUids";

	// Cached catalog of resource types
	private static List<ResourceTypeWrapperV1> resources = null;

	private final static Logger log = Logger.getLogger(YukonLogic.class);

	/**
	 * A user matches only when the box has a value under that name, the name is neither the uid
	 * key nor the uid it points to, and the stored value equals pass. For example, with
	 * yukonInstanceUids mapped to "abc", user "abc" is rejected even though its stored JSON is
	 * non-null. A null pass never matches.
	 */
	public static boolean validateCredentials(String user, String pass) {
		try {
			LockBox<String> box = LockBoxFactory.getInstance("lockbox");
			String fromBox = box.get(user);
			// The box also holds the instance records, which are not user secrets
			return fromBox != null && !KEYSET_KEYNAME.equals(user) && !user.equals(box.get(KEYSET_KEYNAME)) && fromBox.equals(pass);
		} catch (LockBoxException e) {
			log.error(e.getMessage(), e);
			return false;
		}
	}

	public static boolean extractCertificate(String yukonURI) {
		try {
			log.info("Attempting to get certificate from " + yukonURI);
			X509Certificate cert = SslUtilities.extractCertificate(yukonURI);
			log.info("Received the following certificate from Yukon:" + "\n    " + cert.toString());

			KeyStore ks = KeyStore.getInstance("JKS");

			// If the keystore file is missing, the keystore is initialised empty instead, so the
			// first certificate saved starts a new file.
			try {
				FileInputStream fis = new FileInputStream(getKeyStoreName());
				ks.load(fis, getKeyStorePassword());
			} catch (FileNotFoundException fnfe) {
				ks.load(null, getKeyStorePassword());
			}
			// Opened only after loading so the existing keystore is not truncated before it is read
			FileOutputStream fos = new FileOutputStream(getKeyStoreName());
			KeyStore.TrustedCertificateEntry trustedKey = new KeyStore.TrustedCertificateEntry(cert);
			// The server URI is the alias, so fetching the same URI again replaces its earlier
			// entry. Other entries loaded from the file are kept when the whole store is written
			// back.
			ks.setEntry(yukonURI, trustedKey, null);
			ks.store(fos, getKeyStorePassword());
			return true;
		} catch (KeyStoreException | CertificateException kse) {
			log.warn("Failed to store certificate from Yukon in our keystore!" + kse.getMessage());
			log.debug(kse.getMessage(), kse);
		} catch (IOException | KeyManagementException | NoSuchAlgorithmException e) {
			log.warn("Failed to get certificate from Yukon! " + e.getMessage());
			log.debug(e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Reads security.keyStorePassword from server config. An absent value raises
	 * KeyStoreException, so callers report a store failure instead of loading or saving with a
	 * null password.
	 */
	private static char[] getKeyStorePassword() throws KeyStoreException {
		String password = ServerConfig.getValue("security.keyStorePassword", null);
		if (password == null) {
			throw new KeyStoreException("security.keyStorePassword is not set");
		}
		return password.toCharArray();
	}

	private static String getKeyStoreName() {
		return "imcKeyStore";
	}

	/**
	 * Returns an empty collection when no uid is registered, its record is gone, or the box fails.
	 * Otherwise it returns one scrubbed wrapper.
	 */
	public static Collection<YukonInstanceWrapperV1> getYukonInstanceWrappers() {
		Collection<YukonInstanceWrapperV1> col = new ArrayList<YukonInstanceWrapperV1>();
		try {
			LockBox<String> box = LockBoxFactory.getInstance("lockbox");
			String uids = box.get(KEYSET_KEYNAME);
			YukonInstanceWrapperV1 wrapper = null;
			if (uids != null) {
				wrapper = YukonLogic.getYukonScrubbedInstance(uids);
				if (wrapper != null) {
					col.add(wrapper);
				}
			}
		} catch (LockBoxException e) {
			log.error(e.getMessage(), e);
		}
		return col;
	}

	public static boolean isRegistered() {
		return !(getYukonInstanceWrappers().isEmpty());
	}

	/**
	 * Returns the base URI of the one registered instance as ASCII, or null when none is
	 * registered.
	 */
	public static String getRegisteredBaseURI() {
		Collection<YukonInstanceWrapperV1> col = getYukonInstanceWrappers();
		if (!col.isEmpty()) {
			YukonInstanceWrapperV1 wrap = col.iterator().next();
			return wrap.getBaseUri().toASCIIString();
		}
		return null;
	}

	public static boolean createYukonInstance(YukonInstanceWrapperV1 yukon) {
		String uid = yukon.getUid();

		try {
			LockBox<String> box = LockBoxFactory.getInstance("lockbox");
			// Refusing an existing uid stops create from overwriting a stored record; changes go
			// through updateYukonInstance instead.
			if (box.get(uid) != null) {
				// Yukon Instance record already exists
				return false;
			}
			ObjectMapper mapper = WebUtil.initResolverObjectMapper();
			box.put(uid, mapper.writeValueAsString(yukon));
			// This is written after the record, so the uid key is set only once the JSON is
			// stored. A later create with another uid replaces this value.
			box.put(KEYSET_KEYNAME, uid);

		} catch (LockBoxException | IOException e) {
			log.error(e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * Only replaces an existing record's JSON; the uid key is left as it is.
	 */
	public static boolean updateYukonInstance(String uid, YukonInstanceWrapperV1 yukonInst) {
		try {
			LockBox<String> box = LockBoxFactory.getInstance("lockbox");
			String json = box.get(uid);
			if (json == null) {
				// Yukon Instance record does not exist or it was deleted
				return false;
			}
			ObjectMapper mapper = WebUtil.initResolverObjectMapper();
			box.put(uid, mapper.writeValueAsString(yukonInst));
		} catch (LockBoxException | IOException e) {
			log.error(e.getMessage(), e);
			return false;
		}
		return true;
	}

	public static boolean deleteYukonInstance(String uid) {
		try {
			LockBox<String> box = LockBoxFactory.getInstance("lockbox");
			box.remove(uid);
			// The uid key is removed whatever uid was passed, so after any successful delete
			// isRegistered returns false.
			box.remove(KEYSET_KEYNAME);

		} catch (LockBoxException e) {
			log.error(e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * Returns the full stored record. Any lockbox, read or parse failure is logged and gives null,
	 * the same as a missing record.
	 */
	public static YukonInstanceWrapperV1 getYukonInstance(String uid) {
		try {
			LockBox<String> box = LockBoxFactory.getInstance("lockbox");
			String json = box.get(uid);
			if (json == null) {
				// Yukon Instance record does not exist or it was deleted
				return null;
			}
			ObjectMapper mapper = WebUtil.initResolverObjectMapper();
			return mapper.readValue(json, YukonInstanceWrapperV1.class);
		} catch (LockBoxException e) {
			log.error(e.getMessage(), e);
		} catch (JsonMappingException e) {
			log.error(e.getMessage(), e);
		} catch (JsonParseException e) {
			log.error(e.getMessage(), e);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
		return null;
	}

	public static YukonInstanceWrapperV1 getYukonScrubbedInstance(String uid) {
		YukonInstanceWrapperV1 ret = null;
		try {
			LockBox<String> box = LockBoxFactory.getInstance("lockbox");
			String json = box.get(uid);
			if (json == null) {
				// Yukon Instance record does not exist or it was deleted
				return null;
			}
			ObjectMapper mapper = WebUtil.initResolverObjectMapper();
			ret = mapper.readValue(json, YukonInstanceWrapperV1.class);

		} catch (LockBoxException e) {
			log.error(e.getMessage(), e);
		} catch (JsonMappingException e) {
			log.error(e.getMessage(), e);
		} catch (JsonParseException e) {
			log.error(e.getMessage(), e);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
		if (ret != null) {
			// Marks only these listed fields for inclusion, unlike getYukonInstance, which returns
			// the wrapper without this restriction.
			ret.setFieldsToInclude(YukonInstanceWrapperV1.parseFieldsToInclude("name,description,version,baseUri,commonServicesCatalog,uid,uri,links"));
		}
		return ret;
	}

	public static List<ServiceComponentGetWrapperV1> getServiceComponentWrappers(URI uri) {
		List<ServiceComponentGetWrapperV1> wrappers = new ArrayList<ServiceComponentGetWrapperV1>();
		// Always returns a one-element list built from the given URI.
		wrappers.add(new ServiceComponentGetWrapperV1(uri));
		return wrappers;
	}

	/**
	 * Synchronized so that concurrent first calls build the cached list only once. Every later
	 * call returns that same list instance. All paths are relative except the user interface entry
	 * "/".
	 */
	public static synchronized List<ResourceTypeWrapperV1> getResourceTypeCatalog(URI uri) {

		if (resources == null) {
			resources = new ArrayList<ResourceTypeWrapperV1>();
			resources.add(new ResourceTypeWrapperV1("service-components", "foundation/REST/rest/service-components"));
			resources.add(new ResourceTypeWrapperV1("management-instance", "foundation/REST/yukonservice/rest/management-instance"));
			resources.add(new ResourceTypeWrapperV1("systemservice", "system/REST/systemservice/systems"));
			resources.add(new ResourceTypeWrapperV1("cpgservice", "provisioning/REST/cpgservice/cpgs"));
			resources.add(new ResourceTypeWrapperV1("hostservice", "provisioning/REST/hostservice/hosts"));
			resources.add(new ResourceTypeWrapperV1("volumeservice", "provisioning/REST/volumeservice/volumes"));
			resources.add(new ResourceTypeWrapperV1("userservice", "security/REST/userservice/users"));
			resources.add(new ResourceTypeWrapperV1("userinterface", "/"));

		} // end of populating the hardcoded catalog
		return resources;
	}

}
