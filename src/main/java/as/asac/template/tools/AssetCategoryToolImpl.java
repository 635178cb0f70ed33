package as.asac.template.tools;

import com.liferay.asset.kernel.model.AssetCategory;
import com.liferay.asset.kernel.model.AssetCategoryProperty;
import com.liferay.asset.kernel.model.AssetVocabulary;
import com.liferay.asset.kernel.service.AssetCategoryLocalServiceUtil;
import com.liferay.asset.kernel.service.AssetCategoryPropertyLocalServiceUtil;
import com.liferay.asset.kernel.service.AssetVocabularyLocalServiceUtil;
import com.liferay.portal.kernel.dao.orm.QueryUtil;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.util.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Utilitário para a manipulação de elementos de templates relativos a AssetCategory e Propriedades AssetCattegory.
 */
public class AssetCategoryToolImpl implements AssetCategoryTool {

	private static Log _log = LogFactoryUtil.getLog(AssetCategoryToolImpl.class);

	private AssetCategoryToolImpl() {
		// A classe é singleton. o comstrutor é privado!
	}

	/**
	 * SINGLETONHELPER
	 * 
	 * Classe Interna necessária para a definição da classe como Singleton
	 */
	private static class SingletonHelper {

		/**
		 * Holder idiom: the instance is created only on the first getInstance call, and JVM class
		 * initialization makes that creation thread-safe without locking.
		 */
		private static final AssetCategoryTool INSTANCE =
				new AssetCategoryToolImpl();
	}

	/**
	 * Recuperar Instancia singelton desta classe
	 *
	 * @return Handle para API de AssetCategoryTool
	 */
	public static AssetCategoryTool getInstance() {
		return SingletonHelper.INSTANCE;
	}


	/* (non-Javadoc)
	 * @see as.asac.template.tools.AssetCategoryTool#getCategoryProperty(long, java.lang.String) */
	@Override
	@MethodInfo(params = {"long categoryId, String key"})
	public String getCategoryProperty(long categoryId, String key) {
		// A missing property or any lookup failure returns the empty string; the exception is
		// logged only at debug level.
		String value = "";
		try {
			AssetCategoryProperty assetCategoryProperty =
					AssetCategoryPropertyLocalServiceUtil.getCategoryProperty(categoryId, key);

			value = assetCategoryProperty.getValue();
		} catch (Exception e) {
			_log.debug(e);
		}

		return value;
	}

	/**
	 * Recupera o valor da propriedade da categoria. Se o valor encontrado for
	 * analisado em oposicao a um valordefault, apenas esse será utilizado para
	 * retornar uma String vaziacaso sejam iguais.
	 *
	 * @param categoryId   Id da Categoria.
	 * @param key          Nome da Propriedade.
	 * @param defaultValue Valor a comparar, para o caso de ser o mesmo é devolvida uma String vazia.
	 * @return O valor da Propriedade da Categoria.
	 */
	@Override
	@MethodInfo(params = {"long categoryId, String key, String defaultValue"})
	public String getCategoryProperty(long categoryId, String key, String defaultValue) {
		String value = "";
		try {

			AssetCategoryProperty assetCategoryProperty =
					AssetCategoryPropertyLocalServiceUtil.getCategoryProperty(categoryId, key);

			value = assetCategoryProperty.getValue();

			// A stored value equal to defaultValue is reported as empty: with defaultValue "none",
			// a stored "none" gives "". Templates can then treat "set to the default" like "not
			// set".
			if (Objects.equals(value, defaultValue)) {
				value = "";
			}

		} catch (Exception e) {
			_log.debug(e);
		}
		return value;
	}

	/**
	 * Método que constroi um Map com Vocabulário (vocabularyId) como chave
	 * e como valor uma Set de Categorias de acordo com o id de vocabulário
	 *
	 * @param categoryIds - Vector com todos os ids de Categoria
	 * @return - Map com o vocabulário como objecto AssetVocabularyId e o
	 * valor AssetCategoryIds
	 */
	@Override
	@MethodInfo(params = {"long[] categoryIds"})
	public Map<String, Set<AssetCategory>> buildCategoriesToMapVocabularies(long[] categoryIds) {

		Map<String, Set<AssetCategory>> groupCategories = new HashMap<>();

		for (long catId : categoryIds) {

			AssetCategory currentCategory = AssetCategoryLocalServiceUtil.fetchAssetCategory(catId);

			// Ids with no matching category are skipped silently.
			if (Validator.isNotNull(currentCategory)) {
				// Keys are vocabulary ids as strings, e.g. vocabulary 1234 becomes "1234".
				String vocabularyId = String.valueOf(currentCategory.getVocabularyId());

				if (groupCategories.containsKey(vocabularyId)) {
					Set<AssetCategory> categoryList = groupCategories.get(vocabularyId);
					categoryList.add(currentCategory);
					groupCategories.put(vocabularyId, categoryList);
				} else {
					Set<AssetCategory> categoryList = new HashSet<>();
					categoryList.add(currentCategory);
					groupCategories.put(vocabularyId, categoryList);
				}
			}
		}

		return groupCategories;
	}


	/* (non-Javadoc)
	 * @see as.asac.template.tools.AssetCategoryTool#getCategoriesByVocabularyName(long, java.lang.String) */
	@Override
	@MethodInfo(params = {"long groupId, String vocabularyName"})
	public List<Long> getCategoriesByVocabularyName(long groupId, String vocabularyName) {
		// An empty name array means no filtering, so every root category is returned.
		String[] categoriesNames = new String[0];
		return getCategoriesByVocabularyName(groupId, vocabularyName, categoriesNames);
	}

	/* (non-Javadoc)
	 * @see as.asac.template.tools.AssetCategoryTool#getCategoriesByVocabularyName(long, java.lang.String, java.lang.String[]) */
	@Override
	@MethodInfo(params = {"long groupId, String vocabularyName, String[] categoriesNames"})
	public List<Long> getCategoriesByVocabularyName(long groupId, String vocabularyName, String[] categoriesNames) {
		List<Long> resultsAssetCategoryIds = new ArrayList<>();

		// A null or empty vocabulary name returns an empty list without any lookup.
		if (Validator.isNotNull(vocabularyName)) {
			resultsAssetCategoryIds = getCategoriesByVocabularyName(groupId, vocabularyName, false, categoriesNames);
		}

		return resultsAssetCategoryIds;
	}

	/* (non-Javadoc)
	 * @see as.asac.template.tools.AssetCategoryTool#getCategoriesByVocabularyName(long, java.lang.String, boolean, java.lang.String[]) */
	@Override
	@MethodInfo(params = {"long groupId, String vocabularyName, String[] categoriesNames"})
	public List<Long> getCategoriesByVocabularyName(long groupId, String vocabularyName,
			boolean childrenCategories, String[] categoriesNames) {

		List<Long> resultsAssetCategoryIds = new ArrayList<>();
		List<AssetCategory> resultsAssetCategory = null;

		if (Validator.isNotNull(vocabularyName)) {
			AssetVocabulary assetVocabulary = AssetVocabularyLocalServiceUtil.fetchGroupVocabulary(groupId, vocabularyName);

			if (Validator.isNotNull(assetVocabulary)) {

				// true takes every category of the vocabulary at any depth; false takes only root
				// categories. ALL_POS for start and end requests the whole range, with no comparator.
				if (childrenCategories) {
					resultsAssetCategory = assetVocabulary.getCategories();
				} else {
					resultsAssetCategory =
							//level=0
							AssetCategoryLocalServiceUtil.getVocabularyRootCategories(assetVocabulary.getVocabularyId(), QueryUtil.ALL_POS, QueryUtil.ALL_POS, null);
				}

				if (Validator.isNotNull(resultsAssetCategory)) {

					// With names given, results follow the order of categoriesNames. Matching is
					// case-sensitive and takes only the first category per name; names with no
					// match are dropped. An empty array returns all ids.
					if (categoriesNames.length > 0) {
						for (String categoryName : categoriesNames) {
							for (AssetCategory resultAssetCategory : resultsAssetCategory) {
								if (categoryName.equals(resultAssetCategory.getName())) {
									resultsAssetCategoryIds.add(resultAssetCategory.getCategoryId());
									break;
								}
							}
						}
					} else {
						for (AssetCategory resultAssetCategory : resultsAssetCategory) {
							resultsAssetCategoryIds.add(resultAssetCategory.getCategoryId());
						}
					}

				}

			}
		}

		return resultsAssetCategoryIds;
	}

	/* (non-Javadoc)
	 * @see as.asac.template.tools.AssetCategoryTool#getCategoriesByVocabularyNames(long, java.lang.String[], java.lang.String[]) */
	@Override
	@MethodInfo(params = {"long groupId, String vocabularyName, String[] categoriesNames"})
	public List<Long> getCategoriesByVocabularyNames(long groupId, String[] vocabularyNames, String[] categoriesNames) {

		List<Long> resultsAssetCategoryIds = new ArrayList<>();
		List<AssetCategory> allCategories = new ArrayList<>();

		if (Validator.isNotNull(vocabularyNames)) {

			for (String vocabularyName : vocabularyNames) {
				AssetVocabulary assetVocabulary =
						AssetVocabularyLocalServiceUtil.fetchGroupVocabulary(groupId, vocabularyName);

				if (Validator.isNotNull(assetVocabulary)) {
					// Categories are gathered in the order vocabularyNames lists them; unknown
					// vocabulary names are skipped.
					for (AssetCategory assetCategory : assetVocabulary.getCategories()) {
						allCategories.add(assetCategory);
					}
				}
			}

			// With no names the result is empty, unlike getCategoriesByVocabularyName, which
			// returns every category.
			if (Validator.isNotNull(categoriesNames) && Validator.isNotNull(allCategories)) {
				for (String categoryName : categoriesNames) {
					for (AssetCategory assetCategory : allCategories) {
						// Case-insensitive here, and only the first match across all vocabularies
						// counts. If vocabularies A and B both contain "News", only A's id is
						// added.
						if (categoryName.equalsIgnoreCase(assetCategory.getName())) {
							resultsAssetCategoryIds.add(assetCategory.getCategoryId());
							break;
						}
					}
				}
			}

		}

		return resultsAssetCategoryIds;
	}
}
