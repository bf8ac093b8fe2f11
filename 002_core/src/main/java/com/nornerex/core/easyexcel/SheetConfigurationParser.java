package com.nornerex.core.easyexcel;

import com.nornerex.core.util.EmptyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Reads EasyExcel sheet definitions from <key>.xml files. A single shared instance is used, so
 * confPath set on it applies to every caller.
 */
public class SheetConfigurationParser {

    /**
     * the default configuration file path
     */
    private static final String DEFAULT_CONFIGURATION_PATH = "classpath*:META-INF/fw/excel";

    /**
     * classpath
     */
    private static final String CLASS_PATH = "classpath*:";

    /**
     * file system path
     */
    private static final String FILE_PATH = "file:/";

    /**
     * the configuration file suffix
     */
    private static final String CONFIGURATION_FILE_SUFFIX = ".xml";

    /**
     * configuration file path separator
     */
    private static final String FILE_SEPARATOR = "/";

    /**
     * the configuration file path.
     * the default value is 'classpath*:META-INF/fw/excel'
     * if the property starts with CLASS_PATH, system will load the configuration file from the classpath.
     * else the configuration file is loaded from the file system.
     */
    private String confPath = DEFAULT_CONFIGURATION_PATH;

    private static final SheetConfigurationParser INSTANCE = new SheetConfigurationParser();

    /**
     * get the SheetConfigurationParser Instance
     *
     * @return sheet configuration parser Instance
     */
    public static SheetConfigurationParser getInstance() {
        return INSTANCE;
    }

    /**
     * parse the configuration
     *
     * @param key the configuration file name
     * @return sheet configuration
     */
    public SheetsConfiguration parse(String key) {
        // A null or empty key returns null, not an empty configuration.
        if (EmptyUtils.isEmpty(key)) {
            return null;
        }
        // try-with-resources closes the stream. Any failure, such as a missing file, bad XML, an
        // unknown class or a non-numeric value, is rethrown as a RuntimeException.
        try (InputStream inputStream = loadConfigurationFileAsStream(key)) {
            return parseConfiguration(inputStream);
        } catch (Exception e) {
            throw new RuntimeException("parse excel configuration failed..cause:", e);
        }
    }

    /**
     * set the configuration file path
     *
     * @param confPath the configuration file path
     * @return sheet configuration parser
     */
    public SheetConfigurationParser confPath(String confPath) {
        // This changes the path on the shared instance for all later parse calls.
        this.confPath = confPath;
        return this;
    }

    /**
     * parse sheet configuration form the xml doc
     *
     * @param inputStream xml file inputstream
     * @return sheet configuration
     */
    private SheetsConfiguration parseConfiguration(InputStream inputStream) throws DocumentException, ClassNotFoundException, SAXException {
        SheetsConfiguration sheetsConfiguration = new SheetsConfiguration();
        List<SheetConfiguration> configs = new ArrayList<>();
        Document doc;
        SAXReader reader = new SAXReader();
        // do not resolve external entities
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // External DTDs are not fetched either, so parsing reads nothing beyond the given stream.
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        doc = reader.read(inputStream);

        Element root = doc.getRootElement();
        // A missing root, sheets or sheet level returns an empty configuration without error. In
        // that case sheetConfigurations stays null.
        if (null == root) {
            return sheetsConfiguration;
        }
        Element sheets = root.element("sheets");

        if (null == sheets) {
            return sheetsConfiguration;
        }

        Element listener = sheets.element("listener");

        if (listener != null) {
            Attribute clazz = listener.attribute("class");
            if (clazz != null && EmptyUtils.isNotEmpty(clazz.getValue())) {
                // The class must be loadable by name, or ClassNotFoundException is thrown. The raw
                // cast is unchecked, so a class that is not a listener fails only when it is used.
                sheetsConfiguration.setListenerClass((Class) Class.forName(clazz.getValue()));
            }
        }

        List<Element> elements = sheets.elements("sheet");
        if (EmptyUtils.isEmpty(elements)) {
            return sheetsConfiguration;
        }

        // A sheet without <sheet-no> is numbered by its position from 1. For example, the third
        // <sheet> gets 3 even if earlier sheets set their own numbers.
        int defaultSheetNo = 1;

        for (Element element : elements) {
            SheetConfiguration configuration = new SheetConfiguration();

            // the model class
            Element model = element.element("model");
            if (model != null) {
                Attribute clazz = model.attribute("class");
                if (clazz != null && EmptyUtils.isNotEmpty(clazz.getValue())) {
                    configuration.setModelClass((Class) Class.forName(clazz.getValue()));
                }
            }
            // the TableStyleFactory class
            Element tableStyleFactory = element.element("table-style-factory");
            if (tableStyleFactory != null) {
                Attribute clazz = tableStyleFactory.attribute("class");
                if (clazz != null && EmptyUtils.isNotEmpty(clazz.getValue())) {
                    configuration.setTableStyleFactoryClass((Class) Class.forName(clazz.getValue()));
                }
            }

            //  head line number
            Element headLineMun = element.element("head-line-mun");
            if (headLineMun != null && EmptyUtils.isNotEmpty(headLineMun.getStringValue())) {
                // Integer.valueOf rejects non-numeric text, including surrounding whitespace in
                // the element, with NumberFormatException.
                configuration.setHeadLineMun(Integer.valueOf(headLineMun.getStringValue()));
            }

            // sheet number.
            Element sheetNo = element.element("sheet-no");
            if (sheetNo != null && EmptyUtils.isNotEmpty(sheetNo.getStringValue())) {
                configuration.setSheetNo(Integer.valueOf(sheetNo.getStringValue()));
            } else {
                configuration.setSheetNo(defaultSheetNo);
            }

            // sheet name
            Element sheetName = element.element("sheet-name");
            if (sheetName != null && EmptyUtils.isNotEmpty(sheetName.getStringValue())) {
                configuration.setSheetName(sheetName.getStringValue());
            }

            // auto width
            Element autoWidth = element.element("auto-width");
            if (autoWidth != null && EmptyUtils.isNotEmpty(autoWidth.getStringValue())) {
                // Only "true" in any case gives true; any other text gives false.
                configuration.setAutoWidth(Boolean.parseBoolean(autoWidth.getStringValue()));
            }

            // start row number
            Element startRow = element.element("start-row");
            if (startRow != null && EmptyUtils.isNotEmpty(startRow.getStringValue())) {
                configuration.setStartRow(Integer.valueOf(startRow.getStringValue()));
            }
            Element columnWidth = element.element("column-width");
            if (columnWidth != null) {
                List<Element> entrys = columnWidth.elements("entry");
                if (EmptyUtils.isNotEmpty(entrys)) {
                    Map<Integer, Integer> columnWidthMap = new HashMap<>();
                    for (Element entry : entrys) {
                        Attribute index = entry.attribute("index");
                        Attribute value = entry.attribute("value");
                        // Entries missing either attribute are skipped, and a repeated index keeps
                        // the last value.
                        if (index != null && EmptyUtils.isNotEmpty(index.getValue()) && value != null && EmptyUtils.isNotEmpty(value.getValue())) {
                            columnWidthMap.put(Integer.valueOf(index.getValue()), Integer.valueOf(value.getValue()));
                        }
                    }
                    // The map is set only when at least one entry element exists.
                    configuration.setColumnWidthMap(columnWidthMap);
                }
            }
            configs.add(configuration);
            defaultSheetNo++;
        }
        sheetsConfiguration.setSheetConfigurations(configs);
        return sheetsConfiguration;
    }

    /**
     * load the configuration file from the classpath or file system
     *
     * @param key the configuration key
     * @return the configuration file inputstream
     * @throws FileNotFoundException if the file system configuration file does not exist
     */
    private InputStream loadConfigurationFileAsStream(String key) throws FileNotFoundException {
        // For example, key "order" with the default path reads META-INF/fw/excel/order.xml from
        // the classpath.
        String fileName = key + CONFIGURATION_FILE_SUFFIX;

        if (confPath.startsWith(CLASS_PATH)) {
            String filePath = confPath.substring(CLASS_PATH.length());
            filePath = formatPath(filePath);
            ClassLoader classLoader = findClassLoader();
            // The classpath prefix is only stripped; getResourceAsStream returns one resource, or
            // null when none matches.
            return classLoader.getResourceAsStream(filePath + fileName);
        }

        if (confPath.startsWith(FILE_PATH)) {
            // "file:/home/conf" keeps its leading slash: /home/conf
            String filePath = confPath.substring(FILE_PATH.length() - 1);
            return new FileInputStream(new File(filePath, fileName));
        }

        // Any other path is taken as a file-system directory, and a missing file throws
        // FileNotFoundException.
        return new FileInputStream(new File(confPath, fileName));
    }

    /**
     * find classLoader
     *
     * @return classLoader
     */
    private static ClassLoader findClassLoader() {
        // Resources must be visible to the loader of this class, not to the thread context loader.
        return SheetConfigurationParser.class.getClassLoader();
    }

    /**
     * format file path
     *
     * @param filePath file system path
     * @return formated file system path.
     */
    private String formatPath(String filePath) {
        // Backslashes become slashes, each pair of slashes collapses to one, and a trailing slash
        // is added so the file name can be appended. For example, "a\b" becomes "a/b/".
        filePath = filePath.replaceAll("\\\\", "/").replaceAll("//", FILE_SEPARATOR);
        if (!filePath.endsWith(FILE_SEPARATOR)) {
            filePath = filePath + FILE_SEPARATOR;
        }
        return filePath;
    }

}
