/*
 * Downloads and uploads directory trees over FTP with Apache Commons Net, and checks or creates
 * remote paths. Every public operation goes through execute, which connects, logs in, runs a
 * callback on the FTPClient and disconnects in a finally block. Names are passed between two
 * string forms. One is the UTF-8 bytes of a name reread as ISO-8859-1, one char per byte, which
 * the client sends byte for byte once its control encoding is ISO-8859-1. The other is the
 * readable form used for local files and logs. For the recursive transfers, an FTPConfig decides
 * whether errors are logged or thrown, whether same-size files are skipped and whether
 * subdirectories are walked.
 */
package com.cytetor.common.util.ftp;

import com.cytetor.common.exception.UnifyException;
import com.cytetor.common.exception.UnifySocketException;
import com.cytetor.common.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

import org.apache.commons.io.Charsets;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FTP工具
 */
public class FTPUtil {

    private static Logger logger = LoggerFactory.getLogger(FTPUtil.class);

    /**
     * 本地字符编码
     */
    private static Charset LOCAL_CHARSET = Charsets.UTF_8;

    /**
     * 远程字符编码
     */
    private static Charset REMOTE_CHARSET = Charsets.ISO_8859_1;

    /**
     * 执行FTP操作，自动进行连接断开及登陆
     * 
     * @param url FTP服务器地址
     * @param port FTP端口
     * @param user 用户名
     * @param pwd 密码
     * @param executor 执行器
     */
    public static <T> T execute(String url, int port, String user, String pwd, IFTPExecutor<T> executor) {
        // A new client is made for each call, so no connection state is shared between operations.
        FTPClient client = new FTPClient();

        try {
            client.connect(url, port);
            if (client.login(user, pwd)) {
                return executor.execute(client);
            } else {
                // This exception is caught by the block below and wrapped, so the caller gets the
                // generic failure with the login error as its cause.
                throw new UnifySocketException("FTP用户名或密码错误");
            }
        } catch (Exception e) {
            // Any failure, including one thrown by the executor, is rethrown as
            // UnifySocketException with the original as its cause.
            throw new UnifySocketException("FTP操作执行失败", e);
        } finally {
            // Runs on both success and failure. Disconnect is only tried if connect got through,
            // and an IOException from it is ignored so that it cannot replace the result or the
            // first error.
            if (client.isConnected()) {
                try {
                    client.disconnect();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 从FTP下载文件到本地
     * 
     * @param config 配置参数
     * @param remoteDir FTP远程目录
     * @param localDir 本地目录
     * @param pattern 文件过滤
     */
    public static void download(final FTPConfig config, final String remoteDir, final String localDir, final Pattern pattern) {
        execute(config.getUrl(), config.getPort(), config.getUserName(), config.getPwd(), new IFTPExecutor<Void>() {

            // These settings must be applied before any listing or transfer. Binary mode keeps
            // file bytes unchanged, and the ISO-8859-1 control encoding sends each char of a
            // converted path as one byte.
            @Override
            public Void execute(FTPClient client) throws Exception {
                // 二进制方式传送
                client.setFileType(FTPClient.BINARY_FILE_TYPE);
                // 设置缓冲区大小
                client.setBufferSize(1024);
                // 设置字符编码
                client.setControlEncoding(REMOTE_CHARSET.displayName());

                // Both directories are converted to the byte-per-char form here because downLoop
                // expects that form and converts back for local access. Example: a name of two
                // Chinese characters, six bytes in UTF-8, becomes a six-char string.
                downLoop(client, new String(remoteDir.getBytes(LOCAL_CHARSET), REMOTE_CHARSET), new String(localDir.getBytes(LOCAL_CHARSET), REMOTE_CHARSET), config, pattern);

                return null;
            }
        });
    }

    /**
     * 从FTP下载文件(不筛选)
     * 
     * @param config 配置参数
     * @param remoteDir FTP远程目录
     * @param localDir 本地目录
     */
    public static void download(FTPConfig config, String remoteDir, String localDir) {
        // A null pattern makes the walk accept every file name.
        download(config, remoteDir, localDir, null);
    }

    /**
     * 从FTP下载文件(自动登录FTP,并采用覆盖式下载)
     * 
     * @param url FTP服务器地址
     * @param port FTP端口
     * @param user 用户名
     * @param pwd 密码
     * @param remoteDir FTP远程目录
     * @param localDir 本地目录
     * @param pattern 文件过滤
     */
    public static void download(String url, int port, String user, String pwd, String remoteDir, String localDir, final Pattern pattern) {
        // These are the settings for this form: errors are logged and skipped, local files of
        // equal size are not fetched again, and subdirectories are walked.
        FTPConfig config = new FTPConfig(url, user, pwd);
        config.setPort(port);
        config.setIgnoreError(true);
        config.setIgnoreExists(true);
        config.setLoop(true);

        download(config, remoteDir, localDir, pattern);
    }

    /**
     * 从FTP下载文件(自动登录FTP,并采用覆盖式下载)(不筛选)
     * 
     * @param url FTP服务器地址
     * @param port FTP端口
     * @param user 用户名
     * @param pwd 密码
     * @param remoteDir FTP远程目录
     * @param localDir 本地目录
     */
    public static void download(String url, int port, String user, String pwd, String remoteDir, String localDir) {
        FTPUtil.download(url, port, user, pwd, remoteDir, localDir, null);
    }

    /**
     * 从本地上传文件到FTP
     * 
     * @param config 配置参数
     * @param remoteDir FTP远程目录
     * @param localDir 本地目录
     * @param pattern 文件过滤
     */
    public static void upload(final FTPConfig config, final String remoteDir, final String localDir, final Pattern pattern) {
        execute(config.getUrl(), config.getPort(), config.getUserName(), config.getPwd(), new IFTPExecutor<Void>() {

            @Override
            public Void execute(FTPClient client) throws Exception {
                // 二进制方式传送
                client.setFileType(FTPClient.BINARY_FILE_TYPE);
                // 设置缓冲区大小
                client.setBufferSize(1024);
                // 设置字符编码
                client.setControlEncoding(REMOTE_CHARSET.displayName());

                // Unlike download, the directories are passed in readable form, because upLoop
                // converts remote names itself.
                upLoop(client, remoteDir, localDir, config, pattern);

                return null;
            }
        });
    }

    /**
     * 从本地上传文件到FTP(不筛选)
     * 
     * @param config 配置参数
     * @param remoteDir FTP远程目录
     * @param localDir 本地目录
     */
    public static void upload(FTPConfig config, String remoteDir, String localDir) {
        upload(config, remoteDir, localDir, null);
    }

    /**
     * 从本地上传文件到FTP(自动登录FTP,并采用覆盖式上传)
     * 
     * @param url FTP服务器地址
     * @param port FTP端口
     * @param user 用户名
     * @param pwd 密码
     * @param remoteDir FTP远程目录
     * @param localDir 本地目录
     * @param pattern 文件过滤
     */
    public static void upload(String url, int port, String user, String pwd, final String remoteDir, final String localDir, final Pattern pattern) {
        // Uses the same settings as the url-based download: errors are logged, remote files of
        // equal size are left alone, and subdirectories are walked.
        FTPConfig config = new FTPConfig(url, user, pwd);
        config.setPort(port);
        config.setIgnoreError(true);
        config.setIgnoreExists(true);
        config.setLoop(true);

        upload(config, remoteDir, localDir, pattern);
    }

    /**
     * 从本地上传文件到FTP(自动登录FTP,并采用覆盖式上传)(不筛选)
     * 
     * @param url FTP服务器地址
     * @param port FTP端口
     * @param user 用户名
     * @param pwd 密码
     * @param remoteDir FTP远程目录
     * @param localDir 本地目录
     */
    public static void upload(String url, int port, String user, String pwd, String remoteDir, String localDir) {
        FTPUtil.upload(url, port, user, pwd, remoteDir, localDir, null);
    }

    /**
     * 指定文件是否存在于FTP服务器的指定目录之中
     * 
     * @param url FTP服务器地址
     * @param port FTP端口
     * @param user 用户名
     * @param pwd 密码
     * @param remoteDir FTP远程目录
     * @param remoteFile FTP远程文件
     */
    public static boolean exists(String url, int port, String user, String pwd, final String remoteDir, final String remoteFile) {
        return execute(url, port, user, pwd, new IFTPExecutor<Boolean>() {

            @Override
            public Boolean execute(FTPClient client) throws Exception {
                // The directory and the file name are both converted, so the comparison runs in
                // the byte-per-char form that the listing uses under this control encoding.
                String isoRemoteDir = new String(remoteDir.getBytes(LOCAL_CHARSET), REMOTE_CHARSET);
                FTPFile[] fs = client.listFiles(isoRemoteDir, new FTPFileFilter() {

                    public boolean accept(FTPFile file) {
                        String isoRemoteFile = new String(remoteFile.getBytes(LOCAL_CHARSET), REMOTE_CHARSET);
                        return file.getName().equals(isoRemoteFile);
                    }
                });
                // Only the name is compared, so a directory with that name also counts as present.
                return fs.length > 0;
            }
        });
    }

    /**
     * 在FTP创建空目录</br>
     * 相当于执行ftp命令：mkdir
     * 
     * @param url FTP服务器地址
     * @param port FTP端口
     * @param user 用户名
     * @param pwd 密码
     * @param dir FTP目录
     */
    public static void mkdirs(String url, int port, String user, String pwd, final String dir) {
        execute(url, port, user, pwd, new IFTPExecutor<Void>() {

            @Override
            public Void execute(FTPClient client) throws Exception {
                String isoRemoteDir = new String(dir.getBytes(LOCAL_CHARSET), REMOTE_CHARSET);

                mkdirs(client, isoRemoteDir);
                return null;
            }
        });
    }

    /**
     * 在FTP创建空目录</br>
     * 相当于执行ftp命令：mkdir
     * 
     * @param client 客户端
     * @param dir FTP目录
     */
    private static void mkdirs(FTPClient client, String dir) {
        // Walks the absolute path one level at a time. Example: '/a/b/' loses its trailing slash
        // and splits into [a, b], then '/a/' and '/a/b/' are tried in turn.
        String path = dir;
        if (!path.startsWith("/")) {
            throw new UnifyException("路径无效");
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String[] dirs = path.substring(1).split("/");

        String current = "/";
        try {
            for (int i = 0; i < dirs.length; i++) {
                current += dirs[i] + "/";
                // A failed change of directory is taken to mean the level does not exist, so it is
                // created. The working directory ends at the deepest level that could be entered.
                if (!client.changeWorkingDirectory(current)) {
                    if (!client.makeDirectory(current)) {
                        throw new UnifySocketException("在FTP下创建目录[" + path + "]失败");
                    }
                }
            }
        } catch (IOException e) {
            throw new UnifySocketException("在FTP下创建目录[" + path + "]失败");
        }
    }

    /**
     * 下载文件遍历方法
     * 
     * @param remoteDir FTP远程目录
     * @param localDir 本地目录
     * @param pattern 文件过滤
     */
    private static void downLoop(FTPClient client, String remoteDir, String localDir, FTPConfig config, Pattern pattern) {
        // Both directories arrive in byte-per-char form. These readable copies serve the local
        // file system and log messages, while the converted forms go to the server.
        String chsLocalDir = new String(localDir.getBytes(REMOTE_CHARSET), LOCAL_CHARSET);
        String chsRemoteDir = new String(remoteDir.getBytes(REMOTE_CHARSET), LOCAL_CHARSET);

        // The local directory is set up before the listing, so this runs even when the listing
        // then fails.
        FileUtil.mkdir(chsLocalDir);
        FTPFile[] files = null;
        try {
            // The listing is of the working directory after changing into remoteDir. A failed
            // change is raised as an IOException so that it reaches the same ignore-or-throw
            // choice as a listing error.
            if (client.changeWorkingDirectory(remoteDir)) {
                files = client.listFiles();
            } else {
                throw new IOException("获取FTP目录[" + chsRemoteDir + "]下的文件失败");
            }
        } catch (Exception err) {
            if (config.isIgnoreError()) {
                logger.warn("获取FTP目录[" + chsRemoteDir + "]下的文件失败", err);
                // With ignoreError set, only this directory is given up, and the caller's loop
                // over its siblings goes on.
                return;
            } else {
                throw new UnifySocketException("获取FTP目录[" + chsRemoteDir + "]下的文件失败", err);
            }
        }
        if (files.length > 0) {
            for (FTPFile f : files) {
                String chsFName = new String(f.getName().getBytes(REMOTE_CHARSET), LOCAL_CHARSET);
                // The joined path is resolved before any write. A remote name such as '..' that
                // would land outside chsLocalDir is logged and skipped.
                if (!isInsideDir(chsLocalDir, new File(chsLocalDir + File.separatorChar + chsFName))) {
                    logger.warn("FTP文件[" + chsFName + "]不在本地目录[" + chsLocalDir + "]之内，跳过下载");
                    continue;
                }
                // A directory is only entered when loop is on. Otherwise it is skipped.
                if (f.isDirectory() && config.isLoop()) {
                    // Recursion appends the raw server name to both paths, which keeps them in
                    // byte-per-char form for the next level.
                    downLoop(client, remoteDir + "/" + f.getName(), localDir + File.separatorChar + f.getName(), config, pattern);
                } else {
                    // matches() is used, so the pattern must match the whole readable name.
                    if (!f.isDirectory() && (pattern == null || pattern.matcher(chsFName).matches())) {
                        File l = new File(chsLocalDir + File.separatorChar + chsFName);
                        // Only the size is compared, so a changed file of the same length is not
                        // fetched again.
                        if (config.isIgnoreExists() && l.exists() && l.length() == f.getSize()) {
                            logger.debug("FTP文件[" + chsFName + "]在本地已存在且大小相同，跳过下载");
                            continue;
                        }
                        OutputStream st = null;
                        try {
                            // Opening the stream creates or truncates the local file before the
                            // transfer starts.
                            st = new FileOutputStream(l);
                            if (client.retrieveFile(remoteDir + "/" + f.getName(), st)) {
                                logger.debug("FTP文件[" + chsFName + "]下载完成");
                            } else {
                                if (!config.isIgnoreError()) {
                                    throw new UnifySocketException("FTP文件[" + chsFName + "]下载失败");
                                }
                                logger.debug("FTP文件[" + chsFName + "]下载失败");
                            }
                        } catch (UnifyException e) {
                            throw e;
                        } catch (Exception e) {
                            if (config.isIgnoreError()) {
                                logger.warn("FTP文件[" + chsFName + "]下载失败", e);
                            } else {
                                throw new UnifySocketException("FTP文件[" + chsFName + "]下载失败", e);
                            }
                        } finally {
                            try {
                                if (st != null) {
                                    st.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 判断目标文件是否位于指定目录之内
     * 
     * @param baseDir 目录
     * @param target 目标文件
     * @return 是否位于目录之内
     */
    private static boolean isInsideDir(String baseDir, File target) {
        try {
            // Both paths are resolved with getCanonicalPath, which removes '..' and follows links.
            // The added trailing separator keeps '/data/in' from accepting '/data/inbox/x'. Any
            // error while resolving counts as outside.
            String basePath = new File(baseDir).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 上传文件遍历方法
     * 
     * @param remoteDir FTP远程目录
     * @param localDir 本地目录
     */
    private static void upLoop(FTPClient client, String remoteDir, String localDir, FTPConfig config, Pattern pattern) {
        // The remote directory is created at every level of the walk. A failure here is thrown
        // regardless of ignoreError, because this call is outside the try blocks.
        final String isoRemoteDir = new String(remoteDir.getBytes(LOCAL_CHARSET), REMOTE_CHARSET);

        mkdirs(client, isoRemoteDir);
        File file = new File(localDir);
        // If localDir is not a directory, nothing is uploaded, though the remote directory has
        // already been made.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                if (f.isDirectory() && config.isLoop()) {
                    // Recursion keeps remoteDir in readable form and converts it again one level
                    // down.
                    upLoop(client, remoteDir + "/" + f.getName(), f.getPath(), config, pattern);
                } else {
                    if (!f.isDirectory() && (pattern == null || pattern.matcher(f.getName()).matches())) {
                        try {
                            final String isoFName = new String(f.getName().getBytes(LOCAL_CHARSET), REMOTE_CHARSET);
                            // Changing into the target directory comes first because storeFile is
                            // given a bare name, which the server resolves against the working
                            // directory.
                            if (client.changeWorkingDirectory(isoRemoteDir)) {
                                FTPFile[] ftpFiles = client.listFiles(isoRemoteDir, new FTPFileFilter() {

                                    public boolean accept(FTPFile file) {
                                        return file.getName().equals(isoFName);
                                    }
                                });
                                // With ignoreExists set, a remote entry of the same name and size
                                // is left as it is. Otherwise the file is stored over it.
                                if (config.isIgnoreExists() && ftpFiles.length > 0 && ftpFiles[0].getSize() == f.length()) {
                                    logger.debug("本地文件[" + f.getPath() + "]在FTP目录[" + remoteDir + "]已存在且大小相同，跳过上传");
                                } else {
                                    FileInputStream fis = new FileInputStream(f);
                                    try {
                                        if (client.storeFile(isoFName, fis)) {
                                            logger.debug("本地文件[" + f.getPath() + "]上传完成");
                                        } else {
                                            if (!config.isIgnoreError()) {
                                                throw new UnifySocketException("本地文件[" + f.getPath() + "]上传失败");
                                            }
                                            logger.debug("本地文件[" + f.getPath() + "]上传失败");
                                        }
                                    } catch (UnifyException e) {
                                        throw e;
                                    } catch (Exception e) {
                                        if (config.isIgnoreError()) {
                                            logger.debug("本地文件[" + f.getPath() + "]上传失败", e);
                                        } else {
                                            throw new UnifySocketException("本地文件[" + f.getPath() + "]上传失败", e);
                                        }
                                    } finally {
                                        try {
                                            // Once the local stream is open, it is closed on every
                                            // path, and a close error is ignored.
                                            fis.close();
                                        } catch (IOException e) {
                                        }
                                    }
                                }
                            } else {
                                if (!config.isIgnoreError()) {
                                    throw new UnifySocketException("上传文件[" + f.getPath() + "]到FTP目录[" + remoteDir + "]失败");
                                }
                                logger.warn("上传文件[" + f.getPath() + "]到FTP目录[" + remoteDir + "]失败");
                            }
                        } catch (Exception e) {
                            // This catches errors from the remote listing and from opening the
                            // local file, and applies the same ignoreError choice.
                            if (!config.isIgnoreError()) {
                                throw new UnifySocketException("上传文件[" + f.getPath() + "]到FTP目录[" + remoteDir + "]失败", e);
                            }
                            logger.warn("上传文件[" + f.getPath() + "]到FTP目录[" + remoteDir + "]失败", e);
                        }
                    }
                }
            }
        }

    }
}
