/*
 * Holds one shared instance, reached through getInstance, that answers asset questions for
 * templates. getNearEntries reads a coordinate field from one entry through getFieldValue, then
 * scans journal-article entries in the same group and keeps those within a distance in kilometres,
 * using isNear, getDistance and clearCoordinate. getFieldValue reads an entry's structured form
 * values, optionally inside a "parent.field" group, and _getValue turns each value into text,
 * resolving document and page links. The remaining methods render category titles, pick a
 * thumbnail URL or collect approved related articles.
 */
package as.asac.template.tools;

import as.asac.comparators.AssetCategoryOrderByPriority;

import com.liferay.asset.kernel.model.AssetCategory;
import com.liferay.asset.kernel.model.AssetEntry;
import com.liferay.asset.kernel.model.AssetLink;
import com.liferay.asset.kernel.model.AssetRenderer;
import com.liferay.asset.kernel.service.AssetEntryLocalServiceUtil;
import com.liferay.asset.kernel.service.AssetEntryServiceUtil;
import com.liferay.asset.kernel.service.AssetLinkLocalServiceUtil;
import com.liferay.asset.kernel.service.persistence.AssetEntryQuery;
import com.liferay.document.library.kernel.model.DLFileEntry;
import com.liferay.document.library.kernel.service.DLFileEntryLocalServiceUtil;
import com.liferay.dynamic.data.mapping.kernel.DDMFormFieldValue;
import com.liferay.dynamic.data.mapping.kernel.DDMFormValues;
import com.liferay.journal.model.JournalArticle;
import com.liferay.journal.service.JournalArticleLocalServiceUtil;
import com.liferay.portal.kernel.exception.PortalException;
import com.liferay.portal.kernel.json.JSONException;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.json.JSONObject;
import com.liferay.portal.kernel.log.Log;
import com.liferay.portal.kernel.log.LogFactoryUtil;
import com.liferay.portal.kernel.util.ArrayUtil;
import com.liferay.portal.kernel.util.GetterUtil;
import com.liferay.portal.kernel.util.HtmlUtil;
import com.liferay.portal.kernel.util.LocaleUtil;
import com.liferay.portal.kernel.util.StringUtil;
import com.liferay.portal.kernel.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * General methods to manage and retrieve data from Assets.
 * 
 * @see DDMFormValues
 */
public class AssetToolImpl implements AssetTool {

	private static Log _log = LogFactoryUtil.getLog(AssetToolImpl.class);

	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private AssetToolImpl() {	}
	
	/** 
	 * Lazy holder has to be used within private static class for the JVM internally synchronization just ensures that when one thread
	 * accesses the inner class, all the previous changes made by other threads are visible.
	 */
	private static class SingletonHelper  {
        /**
         * Built when SingletonHelper is first loaded, on the first getInstance call; JVM class
         * initialisation makes every thread see this same single instance.
         */
        private static final AssetTool INSTANCE = new AssetToolImpl();
    }
	
	/**
	 * Return the current instance for this singleton.
	 * 
	 * @return - AssetTool instance.
	 */
	public static AssetTool getInstance() {
		return SingletonHelper.INSTANCE;
	}
	
	/**
	 * Returns, in query order, up to total entries whose coordinates lie within distance
	 * kilometres of the source entry's coordinates. A missing entry, blank coordinates or any
	 * exception yields the list built so far, often empty. Matches past total are skipped, so a
	 * total of 0 or less returns nothing.
	 */
	@Override
	public List<AssetEntry> getNearEntries(long entryId, String fieldName, double distance, long[] classTypeIds, int total) {

		_log.info("getNearEntries: ");
		_log.info("entryId: " + entryId);
		_log.info("fieldName: " + fieldName);
		_log.info("distance: " + distance);
		_log.info("total: " + total);
		
		List<AssetEntry> assetEntries = new ArrayList<>();
		Locale locale = LocaleUtil.getDefault();
		
		// An entryId of 0 fails this guard and skips all lookups.
		if (Validator.isNotNull(entryId) && Validator.isNotNull(distance)) {
			try {
				
				AssetEntry assetEntry = AssetEntryLocalServiceUtil.fetchEntry(entryId);
				
				if (Validator.isNotNull(assetEntry)) {
					
					_log.info("assetEntry: " + assetEntry.getTitle(locale));
					
					long groupId = assetEntry.getGroupId();
					// The same fieldName is read from the source and from every candidate, so all
					// of them must store coordinates under that field.
					String coordinates = getFieldValue(assetEntry.getAssetRenderer(), fieldName, locale);
					
					_log.info("coordinates: " + coordinates);
					
					if (Validator.isNotNull(coordinates)) {
						
						AssetEntryQuery assetEntryQuery = new AssetEntryQuery();
						// Candidates are journal articles in the source's group, so the source
						// itself can appear in the result at distance 0.
						assetEntryQuery.setGroupIds(new long[] { groupId });
						assetEntryQuery.setClassName(JournalArticle.class.getName());
						
						// A null or empty classTypeIds leaves the structure type unrestricted.
						if (Validator.isNotNull(classTypeIds) && !ArrayUtil.isEmpty(classTypeIds)) {
							assetEntryQuery.setClassTypeIds(classTypeIds);
						}
						

						List<AssetEntry> assets = AssetEntryServiceUtil.getEntries(assetEntryQuery);
						
						_log.info("assets: " + assets.size());
						
						for (AssetEntry entry : assets) {
							
							// Candidates whose latest article cannot be fetched are skipped; the
							// article itself is only used for logging.
							JournalArticle journalArticle = JournalArticleLocalServiceUtil.fetchLatestArticle(entry.getClassPK());
							
							if (Validator.isNotNull(journalArticle)) {
							
								String journalArticleCoordinates = getFieldValue(entry.getAssetRenderer(), fieldName, locale);
							
								_log.info("journalArticleCoordinates: {articleId: " + journalArticle.getArticleId() + ",coordinates: " + coordinates + ", title: " + journalArticle.getTitle(locale) + ")");
							
								if (Validator.isNotNull(journalArticleCoordinates)) {

									if (isNear(coordinates, journalArticleCoordinates, distance)) {
										
										if (assetEntries.size() < total) {
											assetEntries.add(entry);											
										}
						
									}
								}
							}
						}
					}
				}
			}
			catch (Exception e) {
				// Any failure ends the scan but keeps entries already collected.
				_log.error(e);
			}
		}
		
		return assetEntries;
	}
	
	/**
	 * Returns kilometres between two "latitude,longitude" strings in degrees (index 0 is latitude,
	 * index 1 longitude), or null if either cannot be split into two numbers. It uses a flat
	 * equirectangular approximation: (0,0) to (0,1) gives x = 0.017453 rad × cos 0, y = 0, so
	 * about 111.19 km.
	 */
	private Double getDistance(String coor1, String coor2) {
		
		Double distance = null;
		
		try {
			
			_log.debug("coor1:" + coor1);
			_log.debug("coor2:" + coor2);
			
			coor1 = clearCoordinate(coor1);
			coor2 = clearCoordinate(coor2);
			
			// Comma, space or semicolon all separate the parts: "40.4,-3.7" and "40.4 -3.7" both
			// become two parts. A double space produces an empty part, the parse fails and null is
			// returned.
			String[] coorArray1 = coor1.split(",| |;");
			String[] coorArray2 = coor2.split(",| |;");
			
			_log.debug("coorArray1:" + coorArray1);
			_log.debug("coorArray2:" + coorArray2);
			
			double lon1 = Double.parseDouble(coorArray1[1]) * (Math.PI / 180);
			double lat1 = Double.parseDouble(coorArray1[0]) * (Math.PI / 180);
			double lon2 = Double.parseDouble(coorArray2[1]) * (Math.PI / 180);
			double lat2 = Double.parseDouble(coorArray2[0]) * (Math.PI / 180);

	        // calculate deltas
	        final int R = 6371; // Radius of the earth
	        // Longitude difference is shrunk by the cosine of the mean latitude, because meridians
	        // converge towards the poles.
	        double x = (lon2 - lon1) * Math.cos((lat1 + lat2) / 2);
	        double y = (lat2 - lat1);

	        distance = Math.sqrt(x * x + y * y) * R;
	    }
		catch (Exception e) {
			// Reached for a null string, too few parts or a non-numeric part; distance stays null.
			_log.debug("Error al comparar coordenadas, coor1: " + coor1 + " coor2:" + coor2);
		}
		
        return distance;
	}
	
	/**
	 * The bound is inclusive. A null distance (unparseable input) counts as not near.
	 */
	private boolean isNear(String coor1, String coor2, double maxDistance) {
		boolean result = false;
		
		Double distance = getDistance(coor1, coor2);

		if (Validator.isNotNull(distance)) {
			
			if (maxDistance >= distance) {
				result = true;
			}
		}

		return result;
	}
	
	/**
	 * Spaces are removed only when a comma or semicolon is present, so "40.4, -3.7" becomes
	 * "40.4,-3.7" and splits into two parts. Otherwise the space stays as the only separator. A
	 * null input throws here, and getDistance catches it.
	 */
	private static String clearCoordinate(String coordinate) {
		
		String clearCoordinate = coordinate;
		
		if (coordinate.contains(",") || coordinate.contains(";")) {
			clearCoordinate = coordinate.replaceAll(" ", "");
		}
		
		return clearCoordinate;
	}
	
	/**
	 * Sorts a new copy, so the caller's list keeps its order; ordering comes from
	 * AssetCategoryOrderByPriority.
	 */
	@Override
	@MethodInfo(params = "List<AssetCategory> assetCategories")
	public List<AssetCategory> sortCategories(List<AssetCategory> assetCategories) {
		
		//-- SORT CATEGORIES BY PRIORITY --//
		assetCategories = new ArrayList<AssetCategory>(assetCategories);
		Collections.sort(assetCategories, new AssetCategoryOrderByPriority());
		
		return assetCategories;
	}
	
	/**
	 * Wraps each category title, HTML-escaped, in the given element with the given class, and
	 * concatenates them with no separator. element and cssClass are inserted as given. An entry
	 * without categories yields "".
	 */
	@Override
	@MethodInfo(params = "AssetEntry assetEntry, String element, String cssClass, Locale locale")
	public String getCategoriesMarkup(AssetEntry assetEntry, String element, String cssClass, Locale locale) {
		
		String[] categoryNames = new String[0];
		
		for (AssetCategory assetCategory : assetEntry.getCategories()) {
			
			String field = "<" + element + " class=\"" + cssClass + "\">" + HtmlUtil.escape(assetCategory.getTitle(locale)) + "</" + element + ">"; 
			
			//-- APPEND TO ARRAY --//
			categoryNames = ArrayUtil.append(categoryNames, field);
		}
		
		return StringUtil.merge(categoryNames, "");
	}
	
	/**
	 * Titles follow the order of getCategories; ArrayUtil.append returns a new array on each pass.
	 */
	@Override
	@MethodInfo(params = "AssetEntry assetEntry, Locale locale")
	public String[] getCategories(AssetEntry assetEntry, Locale locale) {

		String[] categoryNames = new String[0];
		
		for (AssetCategory assetCategory : assetEntry.getCategories()) {
			
			//-- APPEND TO ARRAY --//
			categoryNames = ArrayUtil.append(categoryNames, assetCategory.getTitle(locale));
		}
		
		return categoryNames;
	}
	
	/**
	 * Same titles as getCategories, joined by StringUtil.merge's default comma delimiter.
	 */
	@Override
	@MethodInfo(params = "AssetEntry assetEntry, Locale locale")
	public String getCategoriesNames(AssetEntry assetEntry, Locale locale) {

		String[] categoryNames = new String[0];
		
		for (AssetCategory assetCategory : assetEntry.getCategories()) {
			
			//-- APPEND TO ARRAY --//
			categoryNames = ArrayUtil.append(categoryNames, assetCategory.getTitle(locale));
		}
		
		return StringUtil.merge(categoryNames);
	}
	
	@Override
	@MethodInfo(params = "AssetRenderer assetRenderer, String field")
	public String getFieldValue(AssetRenderer assetRenderer, String field) {
		// Uses the site default locale, whereas getNearEntries passes the portal default locale.
		return getFieldValue(assetRenderer, field, LocaleUtil.getSiteDefault());
	}
	
	/**
	 * Returns the field's text, or "" when the renderer, its form values or the field is missing,
	 * or any step throws.
	 */
	@Override
	@MethodInfo(params = "AssetRenderer assetRenderer, String field, Locale locale")
	public String getFieldValue(AssetRenderer assetRenderer, String field, Locale locale) {
		
		//-- "parent.field" SELECTS A NESTED FIELD --//
		String delimiter = ".";
		String parent = "";
		
		// The check is > 0, so a leading dot is not read as a parent. "address.coords" gives
		// parent "address" and field "coords".
		if (field.indexOf(delimiter) > 0) {
			parent = StringUtil.extractFirst(field, delimiter);
			field = StringUtil.extractLast(field, delimiter);
		}
		
		if (_log.isDebugEnabled()) {
			_log.debug("getFieldValue: ");
			_log.debug("parent: " + parent);
			_log.debug("field: " + field);
			_log.debug("locale: " + locale);
		}
		
		String fieldValue = "";
		
		try {
			
			if (Validator.isNotNull(assetRenderer) && Validator.isNotNull(assetRenderer.getDDMFormValuesReader())) {
				
				DDMFormValues ddmFormValues = assetRenderer.getDDMFormValuesReader().getDDMFormValues();
				
				Map<String, List<DDMFormFieldValue>> ddmFormFieldValuesMap = ddmFormValues.getDDMFormFieldValuesMap();
				
				//-- WITHOUT PARENT --//
				if (Validator.isNull(parent)) {
					List<DDMFormFieldValue> ddmFormFieldValues = ddmFormFieldValuesMap.get(field);

					if (Validator.isNotNull(ddmFormFieldValues)) {

						for (DDMFormFieldValue ddmFormFieldValue : ddmFormFieldValues) {
							
							// With several values they are accumulated through StringUtil.add; a
							// lone value is assigned as is.
							if (ddmFormFieldValues.size() > 1) {
								fieldValue = StringUtil.add(fieldValue, _getValue(ddmFormFieldValue, locale));
							}
							else {
								fieldValue = _getValue(ddmFormFieldValue, locale);
							}
						}
					}
				}
				//-- WITH PARENT --//
				else {
					
					List<DDMFormFieldValue> ddmFormFieldValues = ddmFormFieldValuesMap.get(parent);
					
					if (Validator.isNotNull(ddmFormFieldValues)) {
						
						for (DDMFormFieldValue ddmFormFieldValue : ddmFormFieldValues) {
							
							// Every repeated parent is visited. When each has a single child
							// value, the assignment below overwrites earlier ones, so the last
							// parent's value wins.
							if (Validator.isNotNull(ddmFormFieldValue.getDDMFormValues()) &&
								Validator.isNotNull(ddmFormFieldValue.getDDMFormValues().getDDMFormFieldValues())) {
								
								List<DDMFormFieldValue> childDDMFormFieldValues = ddmFormFieldValue.getNestedDDMFormFieldValuesMap().get(field);
								
								if (Validator.isNotNull(childDDMFormFieldValues)) {

									for (DDMFormFieldValue childDDMFormFieldValue : childDDMFormFieldValues) {
										
										if (childDDMFormFieldValues.size() > 1) {
											fieldValue = StringUtil.add(fieldValue, _getValue(childDDMFormFieldValue, locale));
										}
										else {
											fieldValue = _getValue(childDDMFormFieldValue, locale);
										}
									}
								}
							}
						}
					}
				}
			}

		}
		catch (Exception e) {
			// Logged, and whatever text was built before the failure is returned.
			_log.error(e);
		}

		return fieldValue;
	}
	
	/**
	 * Chooses the conversion from the value's DDM type; every branch reads the localized string
	 * for the given locale.
	 */
	private String _getValue(DDMFormFieldValue ddmFormFieldValue, Locale locale) throws JSONException {
		
		String value = "";
		
		String type = ddmFormFieldValue.getType();
		
		switch (type) {
		
			// The stored JSON holds groupId and uuid. The file is found by them and rendered as
			// "/documents/{groupId}/{folderId}/{title}/{uuid}". Any failure leaves "".
			case "ddm-documentlibrary":

				String data = ddmFormFieldValue.getValue().getString(locale);
				
				if (Validator.isNotNull(data)) {
					
					try {
						JSONObject jsonObject = JSONFactoryUtil.createJSONObject(data);

						String groupId = jsonObject.getString("groupId");
						String uuid = jsonObject.getString("uuid");

						DLFileEntry dlFileEntry = DLFileEntryLocalServiceUtil
								.getDLFileEntryByUuidAndGroupId(uuid, GetterUtil.getLong(groupId));

						//-- Generate url of the file entry --//
						String path = "/documents/" + groupId + "/" + dlFileEntry.getFolderId() + "/" + dlFileEntry.getTitle() + "/" + uuid;
						value = path;
					} catch (Exception e) {						
					}
				}
				
				break;
				
			// The stored JSON holds groupId, privateLayout and layoutId, resolved to a full page
			// URL through LayoutToolImpl. A layoutId of 0 gives "", while a parse failure leaves
			// the raw stored string.
			case "ddm-link-to-page":
				
				value = ddmFormFieldValue.getValue().getString(locale);
				
				try {
					
					LayoutTool layoutTool = LayoutToolImpl.getInstance();
					
					JSONObject jsonObject = JSONFactoryUtil.createJSONObject(value);

					long groupId = jsonObject.getLong("groupId");
					boolean privateLayout = jsonObject.getBoolean("privateLayout");
					long layoutId = jsonObject.getLong("layoutId");

					value = Validator.isNotNull(layoutId) ? layoutTool.getLayoutFullURLByLayoutId(groupId, privateLayout, layoutId, locale) : "";
				} catch (Exception e) {
					_log.debug(e);
				}
				
				break;
				
			// HTML content is returned unchanged, the same as the default branch.
			case "ddm-text-html":
				value = ddmFormFieldValue.getValue().getString(locale);
				break;
				
			default:
				value = ddmFormFieldValue.getValue().getString(locale);
				break;
		}
		
		_log.debug("value: " + value);
		
		return value;
	}
	
	/**
	 * Only journal articles have a thumbnail here: the latest version's small image URL. Other
	 * classes, or an article that cannot be fetched, give "".
	 */
	@Override
	@MethodInfo(params = "AssetEntry assetEntry")
	public String getAssetThumbnailPath(AssetEntry assetEntry) {
		
		String thumbnailPath = "";
		
		if (JournalArticle.class.getName().equals(assetEntry.getClassName())) {
			JournalArticle journalArticle = JournalArticleLocalServiceUtil.fetchLatestArticle(assetEntry.getClassPK());
			
			if (Validator.isNotNull(journalArticle)) {
				thumbnailPath = journalArticle.getSmallImageURL();
			}
		}
		
		return thumbnailPath;
	}

	/**
	 * Follows each link from this entry to entryId2. Links that point back to the entry itself are
	 * skipped, so only targets on the far side count. A target is kept only when its latest
	 * article version is approved.
	 */
	@Override
	@MethodInfo(params = "AssetEntry assetEntry")
	public List<JournalArticle> getRelatedJournalArticlesApproved(AssetEntry assetEntry) throws PortalException {
		
		List<AssetLink> assetLinks = AssetLinkLocalServiceUtil.getLinks(assetEntry.getEntryId());
		
		List<JournalArticle> journalArticles = new ArrayList<JournalArticle>();
		
		if (Validator.isNotNull(assetLinks)) {
			
			for (AssetLink assetLink : assetLinks) {
				
				//-- GET LINK --//
				AssetEntry assetEntryLink = AssetEntryLocalServiceUtil.fetchAssetEntry(assetLink.getEntryId2());
				
				//-- VALIDATE --//
				if (Validator.isNotNull(assetEntryLink) && (assetEntryLink.getEntryId() != assetEntry.getEntryId())) {
					JournalArticle journalArticle = JournalArticleLocalServiceUtil.fetchLatestArticle(assetEntryLink.getClassPK());
					
					if (Validator.isNotNull(journalArticle) && journalArticle.isApproved()) {
						journalArticles.add(journalArticle);
					}
				}
			}
		}
		
		return journalArticles;
	}
}
