/*
 * Describes one session for a listing: its id, user, client IP, login date, idle time, locales and
 * local-admin flag. Equality and hashing use the same eight fields, and ordering walks those
 * fields in the same sequence.
 */
package com.hp.tpd.foundation.web.v1.wrappers.session;

import com.hp.tpd.foundation.web.v1.model.session.SessionInfoV1;
import com.hp.tpd.share.dates.LocalizedCalendar;
import com.hp.tpd.share.web.wrappers.base.BaseGetWrapper;

import java.util.Objects;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;

public class SessionInfoWrapperV1 extends BaseGetWrapper<SessionInfoV1> implements SessionInfoV1 {

	// === private fields ===
	private String id;
	private String userName;
	private String clientIP;
	private LocalizedCalendar loginDate;
	private long idleTime;
	private String locale;
	private String formatLocale;
	private boolean isLocalAdmin;

	// === public methods ===

	@Override
	public String getId() { return id; }

	@Override
	public void setId(final String id) { this.id = id; }

	@Override
	public String getUserName() { return userName; }

	@Override
	public void setUserName(final String userName) { this.userName = userName; }

	@Override
	public String getClientIP() { return clientIP; }

	@Override
	public void setClientIP(final String clientIP) { this.clientIP = clientIP; }

	@Override
	public LocalizedCalendar getLoginDate() { return loginDate; }

	@Override
	public void setLoginDate(final LocalizedCalendar loginDate) { this.loginDate = loginDate; }

	@Override
	public long getIdleTime() { return idleTime; }

	@Override
	public void setIdleTime(final long idleTime) { this.idleTime = idleTime; }

	@Override
	public String getLocale() { return locale; }

	@Override
	public void setLocale(final String locale) { this.locale = locale; }

	@Override
	public String getFormatLocale() { return formatLocale; }

	@Override
	public void setFormatLocale(final String formatLocale) { this.formatLocale = formatLocale; }

	@Override
	public boolean isLocalAdmin() { return isLocalAdmin; }

	@Override
	public void setIsLocalAdmin(final boolean isLocalAdmin) { this.isLocalAdmin = isLocalAdmin; }

	@Override
	public int hashCode() {
		// Objects.hash boxes idleTime and isLocalAdmin. It covers exactly the fields that equals
		// checks, which keeps the two methods consistent.
		return Objects.hash(id, userName, clientIP, loginDate, idleTime, locale, formatLocale, isLocalAdmin);
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		// Equality needs the exact same class, so a subclass instance is never equal to a
		// SessionInfoWrapperV1, even with identical fields.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		SessionInfoWrapperV1 that = (SessionInfoWrapperV1) o;

		return new EqualsBuilder().append(id, that.id).append(userName, that.userName).append(clientIP, that.clientIP)
				.append(loginDate, that.loginDate).append(idleTime, that.idleTime).append(locale, that.locale)
				.append(formatLocale, that.formatLocale).append(isLocalAdmin, that.isLocalAdmin).isEquals();
	}

	@Override
	public int compareTo(final SessionInfoV1 o) {
		if (this == o) {
			return 0;
		}

		// Null and any SessionInfoV1 of another implementation return -1 without comparing any
		// fields.
		if (!(o instanceof SessionInfoWrapperV1)) {
			return -1;
		}

		SessionInfoWrapperV1 other = (SessionInfoWrapperV1) o;

		// Fields are compared in order and the first difference decides the result. For two
		// sessions with id "a", user "alice" sorts before "bob" whatever their IPs or dates.
		// CompareToBuilder puts a null field before a non-null one and false before true.
		return new CompareToBuilder().append(id, other.id).append(userName, other.userName).append(clientIP, other.clientIP)
				.append(loginDate, other.loginDate).append(idleTime, other.idleTime).append(locale, other.locale)
				.append(formatLocale, other.formatLocale).append(isLocalAdmin, other.isLocalAdmin).toComparison();
	}
}
