package as.asac.stubs.service;

import as.asac.stubs.Models;

import com.liferay.portal.kernel.exception.NoSuchCompanyException;
import com.liferay.portal.kernel.model.Company;

/**
 * Stand-in for Liferay's CompanyLocalService: companies of the seed's "companies".
 */
public class CompanyLocalServiceStandIn {

	public Company fetchCompany(long companyId) {
		return Models.first(Company.class, "companies", "companyId", companyId);
	}

	public Company getCompany(long companyId) throws NoSuchCompanyException {
		Company company = Models.first(Company.class, "companies", "companyId", companyId);
		if (company == null) {
			throw new NoSuchCompanyException("companyId " + companyId);
		}
		return company;
	}

}
