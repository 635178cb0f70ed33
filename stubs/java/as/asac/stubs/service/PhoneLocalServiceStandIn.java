package as.asac.stubs.service;

import as.asac.stubs.Models;

import com.liferay.portal.kernel.model.Phone;

import java.util.List;

/**
 * Stand-in for Liferay's PhoneLocalService: the seed's "phones", each owned by the entity that
 * "className" and "classPK" name, in seed order.
 */
public class PhoneLocalServiceStandIn {

	public List<Phone> getPhones(long companyId, String className, long classPK) {
		return Models.where(Phone.class, "phones", "companyId", companyId, "className", className, "classPK", classPK);
	}

}
