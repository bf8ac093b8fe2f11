/*
 * Runs one store, find, load and delete scenario against two file managers: one on a local folder,
 * and one on an FTP folder served by an in-process fake FTP server. The shared helper checks that
 * the id is 40 characters long. It checks that a file saved under a sub-path is found only when
 * that sub-path is given, and that the stored path splits the id into levels of 4, 2 and 2
 * characters and then the rest. Finally it checks that deleting one file leaves the other in
 * place. The FTP test starts its server on a free port, and the @After hook stops it.
 */
package com.nornerex.core.file.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nornerex.core.file.manager.FileManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

public class FileManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FakeFtpServer ftpServer;

    @After
    public void stopServer() {
        // Only the FTP test sets ftpServer, so after the local test it is null and nothing is
        // stopped.
        if (ftpServer != null) {
            ftpServer.stop();
        }
    }

    /**
     * Saves two files, one under a sub-path, then loads, finds, deletes them.
     */
    private static void storesLoadsAndDeletes(FileManager manager, String expectedFolder) throws Exception {
        // The name carries a backslash folder part, yet the path check expects only "_report.txt",
        // so the stored name keeps just the last segment.
        String id = manager.save(new ByteArrayInputStream("first".getBytes("UTF-8")), "dir\\report.txt");
        String subId = manager.save(new ByteArrayInputStream("second".getBytes("UTF-8")), "report.txt", "archive");

        assertEquals(40, id.length());
        assertTrue(manager.exists(id));
        // The sub-path is part of the lookup: the archive file is not found without "archive".
        assertFalse(manager.exists(subId));
        assertTrue(manager.exists(subId, "archive"));
        // Backslashes become slashes so one check covers Windows local paths and FTP paths alike.
        String path = manager.getFilePath(id).replace('\\', '/');
        // For example, an id starting "abcd12ef" must end up at expectedFolder/abcd/12/ef/
        // followed by its other 32 characters and "_report.txt".
        assertTrue(path, path.endsWith(expectedFolder + "/" + id.substring(0, 4) + "/" + id.substring(4, 6) + "/"
                + id.substring(6, 8) + "/" + id.substring(8) + "_report.txt"));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        manager.load(subId, out, "archive");
        assertEquals("second", out.toString("UTF-8"));

        // After the delete, getFilePath gives null, and the other file under the sub-path is left
        // untouched.
        assertTrue(manager.delete(id));
        assertFalse(manager.exists(id));
        assertNull(manager.getFilePath(id));
        assertTrue(manager.exists(subId, "archive"));
    }

    @Test
    public void localStorageKeepsFilesUnderItsBaseFolder() throws Exception {
        File base = folder.newFolder("share");

        // The expected folder is given in canonical form with forward slashes, to match the
        // normalised path taken from getFilePath.
        storesLoadsAndDeletes(new FileMangerImpl(base.getPath()), base.getCanonicalPath().replace('\\', '/'));
    }

    @Test
    public void ftpStorageKeepsFilesUnderItsFolderOnTheServer() throws Exception {
        ftpServer = new FakeFtpServer();
        // Port 0 lets the server choose a free port; it is read back after start and handed to the
        // manager.
        ftpServer.setServerControlPort(0);
        UnixFakeFileSystem fileSystem = new UnixFakeFileSystem();
        // Only the home folder exists, so save has to make /home/tester/upload and the id levels
        // beneath it.
        fileSystem.add(new DirectoryEntry("/home/tester"));
        ftpServer.setFileSystem(fileSystem);
        ftpServer.addUserAccount(new UserAccount("tester", "secret", "/home/tester"));
        ftpServer.start();

        FtpFileMangerImpl manager = new FtpFileMangerImpl("localhost", ftpServer.getServerControlPort(), "tester",
                "secret", "/home/tester/upload");

        storesLoadsAndDeletes(manager, "/home/tester/upload");
    }
}
