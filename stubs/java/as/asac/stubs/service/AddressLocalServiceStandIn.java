package as.asac.stubs.service;

import as.asac.stubs.Models;

import com.liferay.portal.kernel.model.Address;

import java.util.List;

/**
 * Stand-in for Liferay's AddressLocalService: the seed's "addresses", each owned by the entity that
 * "className" and "classPK" name, in seed order.
 */
public class AddressLocalServiceStandIn {

	public List<Address> getAddresses(long companyId, String className, long classPK) {
		return Models.where(Address.class, "addresses", "companyId", companyId, "className", className, "classPK", classPK);
	}

}
