/*
 * Static helpers for the admin side: building file paths, managing files, running external
 * commands and editing or parsing XML. Relative paths hang off the ADMIN_BASE environment
 * variable, or the working directory when it is unset; other paths are fixed absolute ones. When
 * the class loads, the static block creates the settings file and the upload, patch-extract, log
 * and support-bundle directories. It also builds one Docker client that every caller shares. XML
 * editing works from a backup that is restored on failure. Version lookup fetches vCD's version
 * XML, parses it, collects Version texts and sorts them numerically.
 */
package com.vmware.vrops.vcd.tenantapp.app.admin.utils;

import com.github.dockerjava.api.DockerClient;
import com.github.dockerjava.core.DockerClientBuilder;
import com.vmware.vrops.vcd.tenantapp.app.admin.exceptions.TenantAppAdminException;
import com.vmware.vrops.vcd.tenantapp.app.admin.rest.HttpRestClient;
import com.vmware.vrops.vcd.tenantapp.app.csp.enums.ErrorCodes;
import com.vmware.vrops.vcd.tenantapp.app.csp.exception.TenantAppException;
import com.vmware.vrops.vcd.tenantapp.app.data.dao.impl.Crypt;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.MutablePair;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.web.multipart.MultipartFile;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Utils {
	static final Logger logger = LogManager.getLogger(Utils.class);
	private static String ADMIN_BASE = "ADMIN_BASE";
	private static String CONFIG_DIR = "config";
	private static String PATCH_DIR = "patch";
	private static String CONF_BASE = "CONF_BASE";
	private static String SSL_DIR = "ssl";
	private static String UPLOADS_DIR = "uploads";
	private static String SSL_PEM_FILE = "app.pem";
	private static String PATCH_FILE = "patch.pak";
	private static String PATCH_EXTRACT_DIR = "extract";
	public static String PATCH_SCRIPT = "patch/patch.py";
	private static String PEM_FILE_PATH = "/etc/ssl/app.pem";
	private static String ADMIN_LOG_FILE_DIR_PATH = "/data/logs/admin/";
	private static String PLUGIN_DIR = "/opt/vmware/plugin/";
	private static String SCRIPTS_DIR = "/opt/vmware/va/config/scripts";
	private static String DATA_DIR = "/data/";
	private static String SUPPORT_BUNDLES_DIR = "/data/support/bundles/";
	private static String APPLICATION_SETTINGS_FILE = "application.settings";
	private static String SAAS_CONFIG_PATH = "/config";
	private static String DEFAULT_CASSANDRA_PASSWORD = "cassandra";
	private static String CASSANDRA_PASSWORD_FILE = "cassandra.txt";
	private static String ENC_CASSANDRA_PASSWORD_FILE = "cassandra_enc.txt";
	private static final String OVF_ENV_FILE_NAME = "ovfEnv.xml";
	private static final String OVF_ENV_FILE_PATH = "/opt/vmware/etc/vami/";
	private static final String PROPERTY_SECTION = "PropertySection";
	private static final String PROPERTY_TAG = "Property";
	/**
	 * Built once at class load; getDockerClient hands every caller this same instance.
	 */
	private static DockerClient dockerClient = DockerClientBuilder.getInstance().build();

	static {
		// Paths here are resolved at class load, so ADMIN_BASE must already be set by then.
		// createIfDirectoryNotExists uses mkdirs, so creating the extract directory also creates
		// uploads/patch above it.
		createIfFileNotExists(getApplicationSettingsFile());
		createIfDirectoryNotExists(getSSLUploadDirPath());
		createIfDirectoryNotExists(getPatchExtractDir());
		createIfDirectoryNotExists(getUploadsDir());
		createIfDirectoryNotExists(getAdminLogDirPath());
		createIfDirectoryNotExists(SUPPORT_BUNDLES_DIR);
	}

	public static String getBaseDir() {
		// When unset, paths resolve against the process working directory: the settings file
		// becomes ./config/application.settings.
		String baseDir = System.getenv(ADMIN_BASE);
		if (baseDir == null) {
			baseDir = ".";
		}
		return baseDir;
	}

	public static String getApplicationConfDirectory() {
		// Lookup order is environment variable, then system property, then the built-in default.
		// The default is stored as a system property, so later calls find it on the second lookup.
		String baseDir = System.getenv(CONF_BASE);
		if (baseDir == null) {
			baseDir = System.getProperty(CONF_BASE);
		}
		if (baseDir == null) {
			baseDir = "/opt/vmware/conf";
			System.setProperty(CONF_BASE, baseDir);
		}
		return baseDir;
	}

	/**
	 * On the first call the plaintext file is read, encrypted into cassandra_enc.txt and deleted.
	 * Every later call decrypts the encrypted file. Any failure, such as neither file existing, is
	 * logged and returns the built-in default instead of throwing.
	 */
	public static String fetchCassandraPassword() {
		String confDirectoryPath = getApplicationConfDirectory();
		File confDirectory = new File(confDirectoryPath);
		// The directory must exist before the encrypted file is written into it.
		if (!confDirectory.exists()) {
			confDirectory.mkdirs();
		}
		String passwordFilePath = confDirectoryPath + File.separator + CASSANDRA_PASSWORD_FILE;
		String encryptedPasswordFilePath = confDirectoryPath + File.separator + ENC_CASSANDRA_PASSWORD_FILE;
		File passwordFile = new File(passwordFilePath);
		File encryptedPasswordFile = new File(encryptedPasswordFilePath);
		try {
			if (encryptedPasswordFile.exists()) {
				return (Crypt.getInstance().decrypt(FileUtils.readFileToString(encryptedPasswordFile, "UTF-8").trim()));
			} else {
				String password = FileUtils.readFileToString(passwordFile, "UTF-8").trim();
				FileUtils.writeStringToFile(encryptedPasswordFile, Crypt.getInstance().encrypt(password), "UTF-8");
				passwordFile.delete();
				return password;
			}
		} catch (Exception e) {
			logger.error("Error while processing Cassandra password ", e);
			return DEFAULT_CASSANDRA_PASSWORD;
		}
	}

	public static String getSaasConfigPath() {
		return SAAS_CONFIG_PATH;
	}

	public static String getDataDirPath() {
		return DATA_DIR;
	}

	public static String getSupportBundlesDirPath() {
		return SUPPORT_BUNDLES_DIR;
	}

	public static String getPluginDirPath() {
		return PLUGIN_DIR;
	}

	public static String getScriptsDirPath() {
		return SCRIPTS_DIR;
	}

	public static String getPEMFilePath() {
		return PEM_FILE_PATH;
	}

	public static String getAdminLogDirPath() {
		return ADMIN_LOG_FILE_DIR_PATH;
	}

	public static String getAdminApiLogFilePath() {
		// The directory constant already ends in "/", so this gives "/data/logs/admin//api.log",
		// which the filesystem treats as the same file.
		return ADMIN_LOG_FILE_DIR_PATH + File.separator + "api.log";
	}

	public static String getConfigDir() {
		// For example, ADMIN_BASE=/opt/admin gives /opt/admin/config.
		return getBaseDir() + File.separator + CONFIG_DIR;
	}

	public static String getUploadsDir() {
		return getBaseDir() + File.separator + UPLOADS_DIR;
	}

	public static String getApplicationSettingsFile() {
		return getConfigDir() + File.separator + APPLICATION_SETTINGS_FILE;
	}

	public static String getSSLUploadDirPath() {
		return getUploadsDir() + File.separator + SSL_DIR;
	}

	public static String getPEMFileUploadPath() {
		return getSSLUploadDirPath() + File.separator + SSL_PEM_FILE;
	}

	public static String getPatchFilePath() {
		return getPatchDir() + File.separator + PATCH_FILE;
	}

	public static String getPatchDir() {
		return getUploadsDir() + File.separator + PATCH_DIR;
	}

	public static String getPatchExtractDir() {
		return getPatchDir() + File.separator + PATCH_EXTRACT_DIR;
	}

	public static String getOvfEnvFilePathPath() {
		return OVF_ENV_FILE_PATH;
	}

	/**
	 * Parent directories are created only when the file is missing. createNewFile does nothing for
	 * an existing file. Failures are logged, not thrown.
	 */
	public static void createIfFileNotExists(String path) {
		File file = new File(path);
		if (!file.exists()) {
			createIfDirectoryNotExists(file.getParent());
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			logger.error("Failded to create file", e);
		}
	}

	/**
	 * The mkdirs result is ignored, so a failure to create the directory goes unnoticed here.
	 */
	public static void createIfDirectoryNotExists(String path) {
		File file = new File(path);
		if (!file.exists())
			file.mkdirs();
	}

	public static DockerClient getDockerClient() {
		return dockerClient;
	}

	public static void saveFile(MultipartFile file, String filePath) {
		// The saved file is readable and writable by its owner only.
		saveFile(file, filePath, new HashSet<PosixFilePermission>(
				Arrays.asList(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE)));
	}

	/**
	 * Holds a process's exit code and its combined stdout and stderr text.
	 */
	public static class CommandOutput {
		private int exitValue;
		private String output;

		public CommandOutput() {
			super();
		}

		public CommandOutput(int exitValue, String output) {
			super();
			this.exitValue = exitValue;
			this.output = output;
		}

		public int getExitValue() {
			return exitValue;
		}

		public void setExitValue(int exitValue) {
			this.exitValue = exitValue;
		}

		public String getOutput() {
			return output;
		}

		public void setOutput(String output) {
			this.output = output;
		}

	}

	/**
	 * Overwrites any existing file at filePath. Returns true only when both the copy and the
	 * permission change succeed. On a filesystem without POSIX attributes the file is still
	 * written, but false is returned. Any other failure is logged and also gives false.
	 */
	public static boolean saveFile(MultipartFile file, String filePath, Set<PosixFilePermission> perms) {
		try {
			InputStream inputStream = file.getInputStream();
			FileOutputStream outpuStream = new FileOutputStream(filePath);
			IOUtils.copy(inputStream, outpuStream);
			inputStream.close();
			outpuStream.close();
			Path path = Paths.get(filePath);
			try {
				// Permissions are applied after the write, so until this line the file has the
				// process's default permissions.
				Files.setPosixFilePermissions(path, perms);
				return true;
			} catch (UnsupportedOperationException e) {
				logger.error("Failed to set file permissions", e);
				return false;
			}
		} catch (Exception e) {
			logger.error("Failed to save file.", e);
		}
		return false;
	}

	/**
	 * A missing file is not an error; other failures are logged and swallowed.
	 */
	public static void deleteFile(String filePath) {
		try {
			Path path = Paths.get(filePath);
			Files.deleteIfExists(path);
		} catch (Exception e) {
			logger.error("Failed to delete file.", e);
		}
	}

	/**
	 * deleteQuietly removes directories recursively and does not throw, so a missing path is
	 * simply ignored.
	 */
	public static void deleteDir(String dirPath) {
		try {
			FileUtils.deleteQuietly(new File(dirPath));
		} catch (Exception e) {
			logger.error("Failed to delete directory.", e);
		}
	}

	/**
	 * tar runs with destDirectory as its working directory, so archive entries extract there and a
	 * relative tarFilePath is resolved against it. A launch failure (null output) or a nonzero
	 * exit gives false.
	 */
	public static boolean unTar(String tarFilePath, String destDirectory) {
		CommandOutput output = executeCommand(Arrays.asList("/usr/bin/tar", "-zxvf", tarFilePath), destDirectory);
		if (output != null && output.exitValue == 0) {
			logger.debug("Unpacked tar file " + tarFilePath);
			return true;
		}
		return false;
	}

	/**
	 * Returns true on success; every failure ends in the exception, so false is never returned.
	 */
	public static boolean copyFile(String source, String target) throws TenantAppAdminException {
		CopyOption[] options = { StandardCopyOption.REPLACE_EXISTING };
		try {
			Files.copy(Paths.get(source), Paths.get(target), options);
			return true;
		} catch (Exception e) {
			logger.error("Failed to copy file.", e);
		}
		throw new TenantAppAdminException("Failed to Copy File to Cert Path");
	}

	/**
	 * Returns bare names, not paths. If path is not a readable directory, listFiles returns null
	 * and Arrays.asList throws NullPointerException.
	 */
	public static List<String> listFiles(String path) {
		File file = new File(path);
		return Arrays.asList(file.listFiles()).stream().map(f -> f.getName()).collect(Collectors.toList());
	}

	/**
	 * stderr is merged into stdout, and all output is read before waitFor. A single read loop
	 * therefore drains everything, and the child cannot stall on a full pipe. Each line is
	 * followed by the platform line separator. Any exception, including a missing directory or
	 * executable, yields null rather than a CommandOutput.
	 */
	public static CommandOutput executeCommand(List<String> commands, String directory) {
		int out;
		ProcessBuilder ps;
		try {
			ps = new ProcessBuilder(commands).directory(new File(directory)).redirectErrorStream(true);
			Process pr = ps.start();
			BufferedReader in = new BufferedReader(new InputStreamReader(pr.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				sb.append(line);
				sb.append(System.lineSeparator());
			}
			out = pr.waitFor();
			in.close();
			logger.debug("output: " + sb.toString());
			return new CommandOutput(out, sb.toString());
		} catch (Exception e) {
			logger.error("Failed to execute command", e);
		}
		return null;
	}

	/**
	 * The backup always goes to bkp.xml in the working directory, so concurrent callers share and
	 * overwrite one backup. An empty name returns null; a missing file throws NOT_FOUND.
	 */
	public static File createFileBackup(String oldFileName) throws IOException, TenantAppException {
		if (StringUtils.isEmpty(oldFileName)) {
			return null;
		}
		File oldFile = new File(oldFileName);
		File bkpFile = new File("bkp.xml");
		if (!oldFile.exists()) {
			throw new TenantAppException("File - " + oldFileName + "is missing", ErrorCodes.NOT_FOUND);
		} else {
			FileUtils.copyFile(oldFile, bkpFile);
		}
		return bkpFile.exists() ? bkpFile : null;
	}

	/**
	 * Appends one new element under the first element named rootNode and rewrites the file in
	 * place. Parse, transform and IO failures rename the backup over the target and then throw
	 * INTERNAL_SERVER_ERROR. The missing-parent TenantAppException is not caught here, but it is
	 * thrown before any write, so the file is unchanged. The finally block deletes the backup only
	 * if it still exists, which it does not after a successful restore rename.
	 */
	public static boolean addChildrenNodeInXmlFile(String rootNode, String tagName,
			List<MutablePair<String, String>> attributeKeyPairList, String absoluteFilePath)
			throws TenantAppException {
		File fileBackup = null;
		try {
			fileBackup = createFileBackup(absoluteFilePath);
			if (fileBackup == null || !fileBackup.exists()) {
				throw new TenantAppException("File - " + absoluteFilePath + "is missing", ErrorCodes.NOT_FOUND);
			}
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder;
			docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(absoluteFilePath);
			NodeList rootNodeContent = doc.getElementsByTagName(rootNode);
			// The element is created before the parent check. If no parent is found, it is
			// discarded unattached.
			Element element = doc.createElement(tagName);
			if (rootNodeContent.getLength() > 0) {
				rootNodeContent.item(0).appendChild(element);
			} else {
				throw new TenantAppException("Verify if XML file contains parent node - " + rootNode,
						ErrorCodes.NOT_FOUND);
			}
			// Attributes can be set after the append because nothing is serialized until the
			// transform below.
			attributeKeyPairList.stream().forEach(kv -> element.setAttribute(kv.left, kv.right));
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(new File(absoluteFilePath));
			transformer.transform(source, result);
		} catch (TransformerException | ParserConfigurationException | SAXException | IOException e) {
			if (fileBackup != null) {
				fileBackup.renameTo(new File(absoluteFilePath));
			}
			logger.error("Failed to update the file - " + absoluteFilePath + "with exception", e);
			throw new TenantAppException("Failed to update XML file - " + absoluteFilePath,
					ErrorCodes.INTERNAL_SERVER_ERROR);
		} finally {
			if (fileBackup != null && fileBackup.exists()) {
				fileBackup.delete();
			}
		}
		return true;
	}

	/**
	 * Appends <Property oe:key="oe:is_fips_enabled" oe:value="True"/> under the first
	 * PropertySection in ovfEnv.xml. Each call adds another such element, even if one already
	 * exists.
	 */
	public static boolean enableFipsMode() throws TenantAppException {
		String filePath = Utils.getOvfEnvFilePathPath() + File.separator + OVF_ENV_FILE_NAME;
		MutablePair<String, String> attribute1 = new MutablePair<>("oe:key", "oe:is_fips_enabled");
		MutablePair<String, String> attribute2 = new MutablePair<>("oe:value", "True");
		List<MutablePair<String, String>> attributeList = Arrays.asList(attribute1, attribute2);
		return addChildrenNodeInXmlFile(PROPERTY_SECTION, PROPERTY_TAG, attributeList, filePath);
	}

	public static Element xmlParser(String xmlInput)
			throws ParserConfigurationException, IOException, SAXException {
		Element root;
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// input comes from a remote server, so external entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// The string is encoded as UTF-8 bytes and parsed from those bytes.
		Document document = builder.parse(new InputSource(new ByteArrayInputStream(xmlInput.getBytes("utf-8"))));
		
		// normalize merges adjacent text nodes, so getTextContent later returns each value as one
		// string.
		document.getDocumentElement().normalize();
		root = document.getDocumentElement();
		logger.info("root element: " + root.getNodeName());
		return root;
	}

	/**
	 * Collects, in document order, the text of the first Version child of each VersionInfo
	 * element. getElementsByTagName yields only Elements, so the cast holds. A VersionInfo without
	 * a Version child makes item(0) null, which throws NullPointerException.
	 */
	public static List<String> getVcdSupportedApiVersions(Element rootElement) {
		NodeList nodeList = rootElement.getElementsByTagName("VersionInfo");
		List<String> apiVersionList = new ArrayList<String>();
		if (nodeList != null) {
			for (int temp = 0; temp < nodeList.getLength(); temp++) {
				Node node = nodeList.item(temp);
				Element eElement = (Element) node;
				if (eElement != null) {
					apiVersionList.add(eElement.getElementsByTagName("Version").item(0).getTextContent());
				}
			}
		}
		return apiVersionList;
	}

	public static String getHighestVcdSupportedApiVersion(String hostname)
			throws IOException, SAXException, ParserConfigurationException {
		// A null or empty response skips parsing and returns the message string below in place of
		// a version, so callers must tell the two apart.
		String xml_response = HttpRestClient.getVcloudApiVersions(hostname);

		if(xml_response!=null && !xml_response.isEmpty()) {
		
		logger.info("xml_response: "+ xml_response);
		Element rootElement = xmlParser(xml_response);
		List<String> apiVersionList = getVcdSupportedApiVersions(rootElement);
		// Sorting compares dot-separated parts numerically, and the last entry is returned. With no
		// VersionInfo entries, get(-1) throws IndexOutOfBoundsException.
		Collections.sort(apiVersionList, Utils::compareVersions);
		String highestVersionValue = apiVersionList.get(apiVersionList.size() - 1);
		logger.info("Highest VCD Supported API Version: " + highestVersionValue);
		return highestVersionValue;
		}
		return "Failed to get vCloud Api versions";
	}

	/**
	 * Compares dot-separated parts from left to right. Two numeric parts compare as BigIntegers,
	 * so long digit runs cannot overflow. A numeric part sorts before a non-numeric one, and two
	 * non-numeric parts compare as strings. For example, "9.0" vs "10.0" gives 9 < 10, so "9.0"
	 * sorts first, whereas a plain string comparison would put "10.0" first.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.min(pa.length, pb.length); i++) {
			boolean na = StringUtils.isNumeric(pa[i]);
			boolean nb = StringUtils.isNumeric(pb[i]);
			int c;
			if (na && nb) {
				c = new BigInteger(pa[i]).compareTo(new BigInteger(pb[i]));
			} else if (na != nb) {
				c = na ? -1 : 1;
			} else {
				c = pa[i].compareTo(pb[i]);
			}
			if (c != 0) {
				return c;
			}
		}
		// When all shared parts are equal, the version with fewer parts sorts first: "31.0" comes
		// before "31.0.1".
		return Integer.compare(pa.length, pb.length);
	}
}
