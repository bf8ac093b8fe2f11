/*
 * Stand-in for the platform's FTP helper: the calls FtpFileMangerImpl makes, done by commons-net's
 * FTPClient (binary transfers, passive mode).
 */
package com.nornerex.phoenix.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class FtpUtil {

    private final String host;
    private final int port;
    private final String userName;
    private final String password;
    private final FTPClient ftpclient = new FTPClient();

    public FtpUtil(String host, int port, String userName, String password) {
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
    }

    public void login() throws IOException {
        ftpclient.connect(host, port);
        if (!FTPReply.isPositiveCompletion(ftpclient.getReplyCode()) || !ftpclient.login(userName, password)) {
            String reply = ftpclient.getReplyString();
            ftpclient.disconnect();
            throw new IOException("ftp login to " + host + ":" + port + " failed: " + reply);
        }
        ftpclient.enterLocalPassiveMode();
        ftpclient.setFileType(FTP.BINARY_FILE_TYPE);
    }

    public void logout() throws IOException {
        if (ftpclient.isConnected()) {
            try {
                ftpclient.logout();
            } finally {
                ftpclient.disconnect();
            }
        }
    }

    public FTPClient getFtpclient() {
        return ftpclient;
    }

    /**
     * Makes each missing level of path; the working directory is left as it was.
     */
    public void createDirecroty(String path) throws IOException {
        String workingDirectory = ftpclient.printWorkingDirectory();
        try {
            if (path.startsWith("/")) {
                ftpclient.changeWorkingDirectory("/");
            }
            for (String level : path.split("/")) {
                if (level.isEmpty() || ftpclient.changeWorkingDirectory(level)) {
                    continue;
                }
                if (!ftpclient.makeDirectory(level) || !ftpclient.changeWorkingDirectory(level)) {
                    throw new IOException("create ftp directory [" + path + "] failed: " + ftpclient.getReplyString());
                }
            }
        } finally {
            ftpclient.changeWorkingDirectory(workingDirectory);
        }
    }

    /**
     * Stores the stream under name in the working directory.
     */
    public void uploadFile(String name, InputStream in) throws IOException {
        if (!ftpclient.storeFile(name, in)) {
            throw new IOException("upload [" + name + "] failed: " + ftpclient.getReplyString());
        }
    }

    /**
     * The bare names of the files in folder; an empty array when the folder is missing.
     */
    public String[] listFileNames(String folder) throws IOException {
        String[] names = ftpclient.listNames(folder);
        if (names == null) {
            return new String[0];
        }
        for (int i = 0; i < names.length; i++) {
            names[i] = names[i].substring(names[i].lastIndexOf('/') + 1);
        }
        return names;
    }

    public void downloadFile(String remote, OutputStream out, boolean binary) throws IOException {
        ftpclient.setFileType(binary ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE);
        if (!ftpclient.retrieveFile(remote, out)) {
            throw new IOException("download [" + remote + "] failed: " + ftpclient.getReplyString());
        }
    }

    public void deleteFile(String remote) throws IOException {
        if (!ftpclient.deleteFile(remote)) {
            throw new IOException("delete [" + remote + "] failed: " + ftpclient.getReplyString());
        }
    }
}
