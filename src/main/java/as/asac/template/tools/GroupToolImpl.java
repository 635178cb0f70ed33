/*
 * Looks up contact data, custom attributes and URLs for a site group through the portal's local
 * services. The contact and expando methods act only when the group belongs to an organization.
 * They query by company, the Organization class name and the organization id, and otherwise return
 * blank, or null for getAddress. Service failures are logged or ignored, and the default is
 * returned. getGroupURL derives the site's base URL from LayoutToolImpl's home page lookup, and
 * one instance is shared through a holder class.
 */
package as.asac.template.tools;

import com.liferay.dynamic.data.mapping.model.DDMStructure;
import com.liferay.dynamic.data.mapping.service.DDMStructureLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.exception.SystemException;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.model.Address;
import com.liferay.portal.kernel.model.EmailAddress;
import com.liferay.portal.kernel.model.Group;
import com.liferay.portal.kernel.model.Layout;
import com.liferay.portal.kernel.model.Organization;
import com.liferay.portal.kernel.model.Phone;
import com.liferay.portal.kernel.model.Website;
import com.liferay.portal.kernel.service.AddressLocalServiceUtil;
import com.liferay.portal.kernel.service.EmailAddressLocalServiceUtil;
import com.liferay.portal.kernel.service.GroupLocalServiceUtil;
import com.liferay.portal.kernel.service.OrganizationLocalServiceUtil;
import com.liferay.portal.kernel.service.PhoneLocalServiceUtil;
import com.liferay.portal.kernel.service.WebsiteLocalServiceUtil;
import com.liferay.petra.string.StringPool;
import com.liferay.portal.kernel.util.Validator;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class GroupToolImpl implements GroupTool {

	private Log _log = LogFactoryUtil.getLog(GroupToolImpl.class);

	private GroupToolImpl() {
		super();
	}

	/**
	 * Same lazy holder pattern: the instance is built on the first getInstance call.
	 */
	private static class SingletonHelper {

		private static final GroupTool INSTANCE = new GroupToolImpl();
	}

	public static GroupTool getInstance() {

		return SingletonHelper.INSTANCE;
	}

	@Override
	@MethodInfo(params = "long structureId, String field")
	public String getGroupStructureSettings(long structureId, String field) {

		if (_log.isDebugEnabled()) {
			_log.debug("structureId: " + structureId);
			_log.debug("field: " + field);
		}
		// Blank is returned when no structure has this id or its group cannot be found.
		String value = StringPool.BLANK;
		DDMStructure ddmStructure = DDMStructureLocalServiceUtil
				.fetchDDMStructure(structureId);

		if (Validator.isNotNull(ddmStructure)) {

			// The setting key joins the structure id and the field in brackets, so structure 1234
			// and field "color" give "1234[color]". The key is read from the type settings of the
			// group that owns the structure.
			String key = ddmStructure.getStructureId() + "[" + field + "]";
			Group group = GroupLocalServiceUtil.fetchGroup(ddmStructure
					.getGroupId());

			if (Validator.isNotNull(group)) {
				value = group.getTypeSettingsProperty(key);
			}
		}

		return value;
	}

	@Override
	@MethodInfo(params = "Group group")
	public String getPhone(Group group) {
		String phone = StringPool.BLANK;
		if (group.isOrganization()) {

			try {
				List<Phone> phones = PhoneLocalServiceUtil.getPhones(
						group.getCompanyId(),
						Organization.class.getName(),
						group.getOrganizationId());
				// Every phone is scanned, so when several are primary the last one in the
				// service's order wins.
				for (Phone p : phones) {
					if (p.isPrimary()) {
						// An extension is put in brackets before the number, so extension 12 and
						// number 555 give "(12) 555"; without an extension the number alone is
						// returned.
						phone = Validator.isNotNull(p.getExtension()) ? "("
								+ p.getExtension() + ") " + p.getNumber()
								: p.getNumber();
					}
				}
			} catch (SystemException e) {
				_log.error(e);
			}

		}

		return phone;
	}

	@Override
	@MethodInfo(params = "Group group")
	public String getPhone(Group group , int index) {
		String phone = StringPool.BLANK;
		if (group.isOrganization()) {

			try {
				List<Phone> phones = PhoneLocalServiceUtil.getPhones(
						group.getCompanyId(),
						Organization.class.getName(),
						group.getOrganizationId());
				// index counts from 0 in the order the service returns the phones, whatever their
				// type or primary flag; an index at or beyond the count leaves the result blank.
				if(phones.size() > index){
					Phone p= phones.get(index);
					phone = Validator.isNotNull(p.getExtension()) ? "(" + p.getExtension() + ") " + p.getNumber() : p.getNumber();
				}
				
			} catch (SystemException e) {
				_log.error(e);
			}

		}

		return phone;
	}
	
	@Override
	@MethodInfo(params = "Group group")
	public String getFax(Group group) {
		String fax = StringPool.BLANK;
		if (group.isOrganization()) {

			try {
				List<Phone> phones = PhoneLocalServiceUtil.getPhones(
						group.getCompanyId(),
						Organization.class.getName(),
						group.getOrganizationId());
				for (Phone p : phones) {
					// The type name must equal "fax" exactly, case included, and getType can throw
					// PortalException, caught below; as with phones, the last matching entry wins.
					if (Objects.equals(p.getType().getName(), "fax")) {
						fax = Validator.isNotNull(p.getExtension()) ? "("
								+ p.getExtension() + ") " + p.getNumber()
								: p.getNumber();
					}
				}
			} catch (SystemException e) {
				_log.error(e);
			} catch (PortalException e) {
				_log.error(e);
			}

		}

		return fax;
	}
	
	@Override
	@MethodInfo(params = "Group group")
	public String getEmail(Group group) {
		String email = StringPool.BLANK;
		if (group.isOrganization()) {

			try {
				List<EmailAddress> emails = EmailAddressLocalServiceUtil
						.getEmailAddresses(
								group.getCompanyId(),
								Organization.class.getName(),
								group.getOrganizationId());
				// The last primary address wins, and a SystemException is dropped without logging,
				// leaving blank.
				for (EmailAddress e : emails) {
					if (e.isPrimary()) {
						email = e.getAddress();
					}
				}
			} catch (SystemException e) {

			}

		}

		return email;
	}

	@Override
	@MethodInfo(params = "Group group")
	public String getWebsite(Group group) {
		String web = StringPool.BLANK;
		if (group.isOrganization()) {

			try {
				List<Website> webs = WebsiteLocalServiceUtil.getWebsites(
						group.getCompanyId(),
						Organization.class.getName(),
						group.getOrganizationId());
				// Same scan as getEmail: the last primary website wins, and a SystemException is
				// dropped silently.
				for (Website w : webs) {
					if (w.isPrimary()) {
						web = w.getUrl();
					}
				}
			} catch (SystemException e) {

			}

		}

		return web;
	}
	
	@Override
	@MethodInfo(params = "Group group")
	public Address getAddress(Group group) {
		// Stays null for non-organization groups, when no address is primary, or when the lookup
		// fails, so callers must check for null.
		Address address = null;
		if (group.isOrganization()) {

			try {
				List<Address> addresses = AddressLocalServiceUtil.getAddresses(
						group.getCompanyId(), Organization.class.getName(),
						group.getOrganizationId());
				for (Address a : addresses) {
					if (a.isPrimary()) {
						address = a;
					}
				}

			} catch (SystemException e) {

			}

		}

		return address;
	}
	
	@Override
	@MethodInfo(params = "Group group, String expandoName")
	public String getExpando(Group group, String expandoName) {
		String expando = StringPool.BLANK;
		if (group.isOrganization()) {

			try {
				Organization org = OrganizationLocalServiceUtil
						.getOrganization(group.getOrganizationId());
				if (Validator.isNotNull(org)) {

					// The attribute value is cast to String. Any other type throws
					// ClassCastException, which the catch-all logs, and blank is returned.
					if (org.getExpandoBridge().hasAttribute(expandoName)) {
						expando = (String) org.getExpandoBridge().getAttribute(
								expandoName);
					}
				}

			} catch (SystemException e) {
				_log.error(e);
			} catch (PortalException e) {
				_log.error(e);
			} catch (Exception e) {
				_log.error(e);
			}

		}
		return expando;
	}

	@Override
	@MethodInfo(params = "Group group, String expandoName, Locale locale")
	public String getExpando(Group group, String expandoName, Locale locale) {
		String expando = StringPool.BLANK;
		if (group.isOrganization()) {

			try {
				Organization org = OrganizationLocalServiceUtil
						.getOrganization(group.getOrganizationId());
				if (Validator.isNotNull(org)) {
					if (org.getExpandoBridge().hasAttribute(expandoName)) {
						// The attribute is expected to hold a Map from Locale to String, and a
						// locale missing from the map yields null rather than blank. Any failure,
						// including a wrong attribute type, is dropped silently and leaves blank.
						@SuppressWarnings("unchecked")
						Map<Locale, String> expandoMap = (Map<Locale, String>) org
								.getExpandoBridge().getAttribute(expandoName);
						expando = expandoMap.get(locale);
					}
				}

			} catch (SystemException e) {
			} catch (PortalException e) {
			} catch (Exception e) {

			}

		}

		return expando;
	}

	@Override
	@MethodInfo(params = "Group group, boolean privateLayoutSet, Locale locale")
	public String getGroupURL(long groupId, boolean privateLayoutSet,
			Locale locale) {

		LayoutTool layoutTool = LayoutToolImpl.getInstance();

		Layout layout = layoutTool.getHomeLayout(groupId, privateLayoutSet);

		String layoutFullURL = layoutTool.getLayoutFullURLByLayout(layout,
				locale);

		// Cutting at the last occurrence of the home page's friendly URL leaves the site's base: a
		// full URL ending in "/web/site/home" with friendly URL "/home" gives the part ending in
		// "/web/site". The friendly URL must appear in the full URL, or lastIndexOf gives -1 and
		// substring throws.
		int pos = layoutFullURL.lastIndexOf(layout.getFriendlyURL());

		return layoutFullURL.substring(0, pos);
	}
}
