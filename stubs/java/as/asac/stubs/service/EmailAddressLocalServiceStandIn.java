package as.asac.stubs.service;

import as.asac.stubs.Models;

import com.liferay.portal.kernel.model.EmailAddress;

import java.util.List;

/**
 * Stand-in for Liferay's EmailAddressLocalService: the seed's "emailAddresses", each owned by the entity that
 * "className" and "classPK" name, in seed order.
 */
public class EmailAddressLocalServiceStandIn {

	public List<EmailAddress> getEmailAddresses(long companyId, String className, long classPK) {
		return Models.where(EmailAddress.class, "emailAddresses", "companyId", companyId, "className", className, "classPK", classPK);
	}

}
