package as.asac.stubs.service;

import as.asac.stubs.Models;

import com.liferay.portal.kernel.exception.NoSuchOrganizationException;
import com.liferay.portal.kernel.model.Organization;

/**
 * Stand-in for Liferay's OrganizationLocalService: organizations of the seed's "organizations".
 */
public class OrganizationLocalServiceStandIn {

	public Organization getOrganization(long organizationId) throws NoSuchOrganizationException {
		Organization organization = Models.first(Organization.class, "organizations", "organizationId", organizationId);
		if (organization == null) {
			throw new NoSuchOrganizationException("organizationId " + organizationId);
		}
		return organization;
	}

}
