/*
 * Runs FTPUtil against an in-memory FakeFtpServer that is rebuilt for each test, with a Unix-style
 * file system and one account whose home is "/". Each test lays out files locally under a JUnit
 * temp directory or adds them to the fake file system. It then calls FTPUtil over a real control
 * connection and checks the result on the other side, reading the fake file system directly
 * instead of going through FTP. Together the tests cover pattern filtering, recursion, skipping
 * files of the same size, unreadable directories, non-Latin names and a failed login.
 */
package com.cytetor.common.util.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytetor.common.exception.UnifySocketException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

class FTPUtilTest {

    /**
     * The filter given to the pattern overloads; only the .txt files are expected to be
     * transferred.
     */
    private static final Pattern TXT = Pattern.compile(".*\\.txt");

    @TempDir
    Path tmp;

    private FakeFtpServer server;

    private UnixFakeFileSystem fileSystem;

    private int port;

    @BeforeEach
    void start() throws InterruptedException {
        fileSystem = new UnixFakeFileSystem();
        fileSystem.add(new DirectoryEntry("/"));
        server = new FakeFtpServer();
        // Port 0 lets the server bind any free port, and the real port is read once the server is
        // up.
        server.setServerControlPort(0);
        server.setSystemName("UNIX");
        server.setFileSystem(fileSystem);
        server.addUserAccount(new UserAccount("user", "secret", "/"));
        server.start();
        // Polls until the server reports that it has started, so the port read next is the one
        // that is actually bound.
        while (!server.isStarted()) {
            Thread.sleep(10);
        }
        port = server.getServerControlPort();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private String remote(String path) throws IOException {
        // Reads the remote file straight from the fake file system; this throws if the path is
        // missing or is a directory.
        return IOUtils.toString(((FileEntry) fileSystem.getEntry(path)).createInputStream(), StandardCharsets.UTF_8);
    }

    private static void write(Path file, String text) throws IOException {
        // Creating the parent directories lets nested paths such as sub/b.txt be written in one
        // call.
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    @Test
    void uploadSendsTheMatchingFilesOfTheTreeAndSkipsSameSizeOnes() throws IOException {
        Path local = tmp.resolve("up");
        write(local.resolve("a.txt"), "alpha");
        write(local.resolve("skip.log"), "log");
        write(local.resolve("same.txt"), "local");
        write(local.resolve("sub/b.txt"), "beta");
        // "other" and "local" are both 5 bytes long, so upload treats the two files as the same
        // and leaves the remote copy as it is.
        fileSystem.add(new FileEntry("/remote/same.txt", "other"));

        FTPUtil.upload("localhost", port, "user", "secret", "/remote", local.toString(), TXT);

        assertEquals("alpha", remote("/remote/a.txt"));
        assertEquals("beta", remote("/remote/sub/b.txt"));
        assertEquals("other", remote("/remote/same.txt"));
        assertFalse(fileSystem.exists("/remote/skip.log"));
    }

    @Test
    void downloadFetchesTheMatchingFilesOfTheTreeAndSkipsSameSizeOnes() throws IOException {
        fileSystem.add(new FileEntry("/data/x.txt", "xray"));
        fileSystem.add(new FileEntry("/data/y.log", "log"));
        fileSystem.add(new FileEntry("/data/same.txt", "remote"));
        fileSystem.add(new FileEntry("/data/deep/z.txt", "zulu"));
        fileSystem.add(new FileEntry("/data/locked/w.txt", "whiskey"));
        ((DirectoryEntry) fileSystem.getEntry("/data/locked")).setPermissionsFromString("rw-rw-rw-");
        Path local = tmp.resolve("down");
        // "local!" and "remote" are both 6 bytes long, so the local file is expected to stay
        // unchanged.
        write(local.resolve("same.txt"), "local!");

        FTPUtil.download("localhost", port, "user", "secret", "/data", local.toString(), TXT);

        assertEquals("xray", read(local.resolve("x.txt")));
        assertEquals("zulu", read(local.resolve("deep/z.txt")));
        assertEquals("local!", read(local.resolve("same.txt")));
        assertFalse(new File(local.toFile(), "y.log").exists());
        assertFalse(local.resolve("locked/w.txt").toFile().exists());
    }

    @Test
    void withoutLoopSubdirectoriesAreSkippedAndNonLatinDirectoryNamesWork() throws IOException {
        fileSystem.add(new FileEntry("/数据/x.txt", "xray"));
        fileSystem.add(new FileEntry("/数据/sub/z.txt", "zulu"));
        Path local = tmp.resolve("下载");
        write(tmp.resolve("up/a.txt"), "alpha");
        write(tmp.resolve("up/sub/b.txt"), "beta");
        FTPConfig config = new FTPConfig("localhost", "user", "secret");
        config.setPort(port);

        // The FTPConfig overloads take no pattern and, as the assertions show, do not descend into
        // subdirectories; the remote /up directory did not exist beforehand and must be created.
        FTPUtil.download(config, "/数据", local.toString());
        FTPUtil.upload(config, "/up", tmp.resolve("up").toString());

        assertEquals("xray", read(local.resolve("x.txt")));
        assertFalse(local.resolve("sub").toFile().exists());
        assertEquals("alpha", remote("/up/a.txt"));
        assertFalse(fileSystem.exists("/up/sub"));
    }

    @Test
    void existsAndMkdirsWorkOnTheServerAndABadLoginFails() {
        fileSystem.add(new FileEntry("/data/x.txt", "xray"));
        assertTrue(FTPUtil.exists("localhost", port, "user", "secret", "/data", "x.txt"));
        assertFalse(FTPUtil.exists("localhost", port, "user", "secret", "/data", "y.txt"));

        // Each missing level, /a, then /a/b, then /a/b/c, has to be created.
        FTPUtil.mkdirs("localhost", port, "user", "secret", "/a/b/c");
        assertTrue(fileSystem.isDirectory("/a/b/c"));

        // A rejected password surfaces as UnifySocketException and not as a false result.
        assertThrows(UnifySocketException.class, () -> FTPUtil.exists("localhost", port, "user", "wrong", "/data", "x.txt"));
    }
}
