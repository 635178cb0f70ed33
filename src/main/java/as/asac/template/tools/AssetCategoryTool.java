package as.asac.template.tools;

import com.liferay.asset.kernel.model.AssetCategory;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utilitário para a manipulação de elementos de templates relativos a AssetCategory e Propriedades AssetCattegory.
 */
public interface AssetCategoryTool {

	/**
	 * Recupera o valor da propriedade key associada à Categoria.
	 * @param categoryId - AssetCategory Id
	 * @param key - Nome da propriedade
	 * @return
	 */
	public String getCategoryProperty(long categoryId, String key);

	/**
	 * Recupera o valor da propriedade key associada à Categoria.
	 * @param categoryId - AssetCategory Id
	 * @param key - Nome da propriedade
	 * @param defaultValue - Valor por defeito
	 * @return
	 */
	public String getCategoryProperty(long categoryId, String key, String defaultValue);

	/**
	 * Método que constroi um Map com Vocabulário (vocabularyId) como chave
	 * e como valor uma Set de Categorias de acordo com o id de vocabulário
	 *
	 * @param categoryIds - Vector com todos os ids de Categoria
	 * @return - Map com o vocabulário como objecto AssetVocabularyId e o
	 * valor AssetCategoryIds
	 */
	public Map<String, Set<AssetCategory>> buildCategoriesToMapVocabularies(long[] categoryIds);

	/**
	 * Recolhe as categorias associadas a um grupo e vocabulário.
	 * @param groupId - Grupo Id.
	 * @param vocabularyName - Name Vocabulario.
	 * @return Devolve a lista dos AssetCategoryIds recolhidos.
	 */
	public List<Long> getCategoriesByVocabularyName(long groupId, String vocabularyName);

	/**
	 * Recolhe as categorias associadas a um grupo e vocabulário de acordo
	 * com um conjunto de categorias com um determinado nome previamente e definido e a 0.
	 * @param groupId - Grupo Id.
	 * @param vocabularyName - Name Vocabulario.
	 * @param categoriesNames - Array de Categorias a pesquisar.
	 * @return Devolve a lista dos AssetCategoryIds recolhidos.
	 */
	public List<Long> getCategoriesByVocabularyName(long groupId, String vocabularyName, String[] categoriesNames);

	/**
	 * Recolhe as categorias associadas a um grupo e vocabulário de acordo
	 * com um conjunto de categorias com um determinado nome previamente e definido e a 0.
	 * @param groupId - Grupo Id.
	 * @param vocabularyName - Name Vocabulario.
	 * @param childrenCategories - incluir categorias filhas.
	 * @param categoriesNames - Array de Categorias a procurar.
	 * @return Devolve a lista dos AssetCategoryIds recolhidos.
	 */
	public List<Long> getCategoriesByVocabularyName(long groupId, String vocabularyName,
			boolean childrenCategories, String[] categoriesNames);

	/**
	 * Recolhe as categorias associadas a N vocabulários de acordo
	 * com um conjunto de categorias com um determinado nome previamente e definido.
	 * @param groupId - Grupo Id.
	 * @param vocabularyNames - Vocabularies a procurar.
	 * @param categoriesNames - Array de Categorias a procurar.
	 * @return Devolve a lista dos AssetCategoryIds recolhidos.
	 */
	public List<Long> getCategoriesByVocabularyNames(long groupId,
			String[] vocabularyNames, String[] categoriesNames);
}
