package as.asac.stubs.service;

import as.asac.stubs.Models;

import com.liferay.dynamic.data.mapping.model.DDMStructure;

/**
 * Stand-in for Liferay's DDMStructureLocalService: structures of the seed's "ddmStructures"
 * (see DDMStructureModel for their "definition").
 */
public class DDMStructureLocalServiceStandIn {

	public DDMStructure fetchDDMStructure(long structureId) {
		return fetchStructure(structureId);
	}

	public DDMStructure fetchStructure(long structureId) {
		return Models.first(DDMStructure.class, "ddmStructures", "structureId", structureId);
	}

}
