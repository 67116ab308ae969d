/*
 * Shows an AWT launcher for the applications. Picking an application fills the protocol list from
 * the .properties files in workingDir, and picking a protocol enables Run and Details. Run starts
 * a MainThread that calls the chosen class's static main by reflection, passing -d, -k and -s
 * arguments. Launched applications run in this JVM, so closing the launcher exits only while
 * nothing has been run. Choosing SimApplication disposes the launcher once it is launched.
 */
package keepalive.apps;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 
 * Runs the different applications: SimApp demo; Client and/or Server over TCP/IP sockets
 * <p>
 *
 */
public class RunApp extends Frame {
  /**
   * Static so main can set it from -d before the frame exists. It is used to list the protocol
   * files, to load them for Details, and as the -d value passed to launched apps.
   */
  private static String workingDir = ".";  
  /**
   * Class name from column 1 of apps; null until an application is chosen, and MainThread does
   * nothing while it is null.
   */
  private String runThis; 
  /**
   * Bare file name of the chosen protocol, passed as -k and resolved against workingDir by the
   * launched app's ArgReader.
   */
  private String protocolPropFile;
  private boolean disposeOnRun = false;
  /**
   * Cleared on the first Run click; this_windowClosing exits the JVM only while it is still true.
   */
  private boolean noAppHasBeenRun = true;
  
  /**
   * Row indexes into apps; they must follow the row order there.
   */
  private static final int SIM_APPLICATION = 0;
  private static final int CLIENT = 1;
  private static final int SERVER = 2;
  
  /**
   * Each row pairs the label shown in appChoice, which the item handler matches exactly, with a
   * class that must have a public static main(String[]).
   */
  private static final String [][] apps = {
    {"SimApplication", "keepalive.apps.SimApplication"},
    {"Client (with TCP/IP sockets)", "keepalive.apps.Client"},
    {"Server (with TCP/IP sockets)", "keepalive.apps.Server"}};
  
  /**
   * Sentinel first items of both choosers; the item handlers ignore them.
   */
  private static final String chooseApplication = "Choose Application";
  private static final String chooseProtocol = "Choose Protocol";
  
  GridLayout gridLayoutForRunPanel = new GridLayout();
  GridLayout gridLayoutForRunApp = new GridLayout();
  BorderLayout borderLayout1 = new BorderLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  BorderLayout borderLayout3 = new BorderLayout();
  BorderLayout borderLayout4 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  Panel chooseAppPanel = new Panel();
  Panel protocolPanel = new Panel();
  Panel protocolLabelPanel = new Panel();
  Panel protocolChoicePanel = new Panel();
  Panel serverAddressPanel = new Panel();
  Panel runPanel = new Panel();
  Label protocolExplanationLabel = new Label();
  Label chooseAppLabel = new Label();
  Label serverAddressLabel = new Label();
  Label chooseProtocolLabel = new Label();
  TextField addressTextField = new TextField();
  Choice appChoice = new Choice();
  Choice protocolChoice = new Choice();
  Button runButton = new Button();
  Button protocolDetailsButton = new Button();


  public RunApp() {
    initialize();
    appChoice.addItem(chooseApplication);
    for (int i = 0; i < apps.length; i++) {
      appChoice.addItem(apps[i][0]);
    }
    setLocation(100, 50);
    setVisible(true);
  }

  /**
   * Lays out a three-row grid: the application chooser, the protocol panel with the server
   * address, and a two-row panel for Details and Run. The buttons and the protocol panel start
   * disabled so nothing can run before both choices are made.
   */
  private void initialize() {
    setSize(new Dimension(448, 490));
    setTitle("Run demos");

    setLayout(gridLayoutForRunApp);
    gridLayoutForRunApp.setRows(3);
    gridLayoutForRunApp.setColumns(1);
    serverAddressPanel.setLayout(borderLayout1);
    runPanel.setLayout(gridLayoutForRunPanel);
    protocolPanel.setLayout(borderLayout2);
    chooseAppPanel.setLayout(borderLayout3);
    gridLayoutForRunPanel.setColumns(1);
    gridLayoutForRunPanel.setRows(2);
    protocolLabelPanel.setLayout(borderLayout4);
    protocolChoicePanel.setLayout(borderLayout5);
    chooseAppLabel.setText(chooseApplication);
    runButton.setFont(new Font("Dialog", Font.PLAIN, 24));
    protocolDetailsButton.setFont(new Font("Dialog", Font.PLAIN, 24));
    runButton.setLabel("Run");
    addressTextField.setText("localhost");
    serverAddressLabel.setText("Server Address");
    chooseProtocolLabel.setText("Choose Protocol");
    protocolDetailsButton.setLabel("Details");
    addressTextField.setForeground(Color.lightGray);
    protocolDetailsButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        protocolDetailsButton_actionPerformed(e);
      }
    });
    protocolChoice.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent ie) {
        protocolChoice_itemStateChanged(ie);
      }
    });
    addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowClosing(WindowEvent we)
      {
        this_windowClosing(we);
      }
    }
    );
    appChoice.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent ie) {
        appChoice_itemStateChanged(ie);
      }
    });
    runButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        runButton_actionPerformed(ev);
      }
    });
    add(chooseAppPanel, null);
    chooseAppPanel.add(chooseAppLabel, BorderLayout.NORTH);
    chooseAppPanel.add(appChoice, BorderLayout.CENTER);
    add(protocolPanel, null);
    protocolPanel.add(protocolLabelPanel, BorderLayout.NORTH);
    protocolLabelPanel.add(chooseProtocolLabel, BorderLayout.NORTH);
    protocolLabelPanel.add(protocolExplanationLabel, BorderLayout.CENTER);
    protocolPanel.add(serverAddressPanel, BorderLayout.SOUTH);
    serverAddressPanel.add(addressTextField, BorderLayout.CENTER);
    serverAddressPanel.add(serverAddressLabel, BorderLayout.EAST);
    protocolPanel.add(protocolChoicePanel, BorderLayout.CENTER);
    protocolChoicePanel.add(protocolChoice, BorderLayout.CENTER);
    add(runPanel, null);
    runPanel.add(protocolDetailsButton, null);
    runPanel.add(runButton, null);
    
    runButton.setEnabled(false);
    protocolDetailsButton.setEnabled(false);
    protocolPanel.setEnabled(false);
    serverAddressPanel.setEnabled(false);
  }

  /**
   * The chosen main runs on a new thread, off the AWT event thread; each click launches another
   * instance.
   */
  void runButton_actionPerformed(ActionEvent ae) {
    noAppHasBeenRun = false;
    new MainThread(this).start();
    if (disposeOnRun) {
      dispose();
    }
  }

  /**
   * Example: choosing "Client (with TCP/IP sockets)" sets runThis to keepalive.apps.Client, shows
   * the same-protocol hint, keeps the launcher open on Run and enables the server address.
   */
  void appChoice_itemStateChanged(ItemEvent ie) {
    String itemSelected = (String)(ie.getItem());

    if (itemSelected.equals(chooseApplication)) {
      return;
    }
    protocolPanel.setEnabled(true);

    // There is no break here: labels are distinct, so at most one row matches.
    for (int i = 0; i < apps.length; i++) {
      if (itemSelected.equals(apps[i][0])) {
        runThis = apps[i][1];
      }
    }
    
    addKeepAliveProtocolChoice();

    if (itemSelected.equals(apps[SIM_APPLICATION][0])) {
      showExplanationLabel(false);
      disposeOnRun = true;
    }else{
      showExplanationLabel(true);
      disposeOnRun = false;
    }

    
    
    // The -s value is passed to every application; only Client's main reads it.
    if (itemSelected.equals(apps[CLIENT][0])) {
      serverAddressPanel.setEnabled(true);
      addressTextField.setForeground(Color.black);
    }else{
      serverAddressPanel.setEnabled(false);
      addressTextField.setForeground(Color.lightGray);
    }

  }

  /**
   * Reselecting the sentinel returns early, so the previous file and the enabled buttons stay in
   * place.
   */
  void protocolChoice_itemStateChanged(ItemEvent ie) {
    String itemSelected = (String)(ie.getItem());
    if (itemSelected.equals(chooseProtocol)) {
      return;
    }

    protocolPropFile = itemSelected;
    runButton.setEnabled(true);
    protocolDetailsButton.setEnabled(true);
  }
  
  /**
   * After a launch only this window is disposed, leaving the launched application running in this
   * JVM.
   */
  void this_windowClosing(WindowEvent e) {
    dispose();
    if (noAppHasBeenRun) {
      System.exit(0);
    }
  }
  
  
  private void showExplanationLabel(boolean show) {
    protocolExplanationLabel.setText(show ? "(Server & Client should choose the same protocol)" : "");
  }

  /**
   * The sentinel goes in first, so selecting the first real file fires an item change.
   */
  private void addKeepAliveProtocolChoice() {
    if (protocolChoice.getItemCount() > 0) {
      return; // already listed; keeps the protocol chosen
    }
    File dir = new File(workingDir);
    String [] propFiles = dir.list(new DirFilter("properties"));
    protocolChoice.addItem(chooseProtocol);
    for (int i = 0; i < propFiles.length; i++) {
      protocolChoice.addItem(propFiles[i]);
    }
  }
  


  public static void main(String [] args) {
    ArgReader.showUsageIfRequested(args, "Usage: java RunApp [-d workingDirectory]");
    workingDir = ArgReader.getArgBySwitch(args, "d", workingDir);
    
    new RunApp();
  }
 
  
  /**
   * The dialog is modal, so setVisible blocks this handler until the dialog is closed; it opens 10
   * pixels up and to the left of the launcher.
   */
  void protocolDetailsButton_actionPerformed(ActionEvent e) {
    String protocolFile = protocolChoice.getSelectedItem();
    if (protocolFile.equals(chooseProtocol)) {
      return;
    }
    final Dialog dialog = new Dialog(this, "Protocol Details", true);
    dialog.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dialog.dispose();
      }
    });
    TextArea ta = new TextArea(loadFile(protocolFile));
    ta.setEditable(false);
    ta.setFont(new Font("Monospaced", Font.ITALIC, 12));
    dialog.add(ta, BorderLayout.CENTER);
    dialog.setLocation(getLocation().x - 10, getLocation().y - 10);
    dialog.setSize(500, 300);
    dialog.setVisible(true);
  }
  
  /**
   * Each line is appended with "\n", so the text always ends with a newline. Any IOException,
   * including one in the middle of reading, returns a not-found message that the dialog shows as
   * its text.
   */
  private String loadFile(String fileName) {
    try {
      String returnValue = "";
      File file = new File(workingDir, fileName);
      BufferedReader reader = new BufferedReader(new FileReader(file));
      String s = null;
      while ((s = reader.readLine()) != null) {
        returnValue += s + "\n";
      }
      return returnValue; 
    } catch (IOException ioe) {
      return "File " + workingDir + File.separator + fileName + " not found";
    }
  }

  /**
   * Accepts names whose text from the last dot equals "." plus suffix, ignoring case:
   * "a.PROPERTIES" passes, while "a.properties.bak" and "properties" do not.
   */
  private class DirFilter implements FilenameFilter {
    String suffix;
    DirFilter(String suffix) {
      this.suffix = suffix;
    }
    public boolean accept(File dir, String fullName) {
      String fileName = new File(fullName).getName();
      int dotIndex = fileName.lastIndexOf(".");
      return ((dotIndex != -1) &&
        fileName.substring(dotIndex).equalsIgnoreCase("." + suffix));
    }
  }
  
  
  /**
   * Example: with the defaults and protocol1.properties chosen, main receives {"-d", ".", "-k",
   * "protocol1.properties", "-s", "localhost"}; ArgReader.getArgBySwitch skips switches an
   * application does not ask for.
   */
  private static class MainThread extends Thread {
    final RunApp runApp;
    
    MainThread(RunApp runApp) {
      super("MainThread");
      this.runApp = runApp;
    }
    
    public void run() {
      // Run is enabled only after a protocol is chosen, but both fields are checked again here.
      if ((runApp.protocolPropFile == null) || (runApp.runThis == null)) {
        return;
      }
      try {
        Class [] stringArrayClassArray = {String[].class};
        Class clazz = Class.forName(runApp.runThis);
        Method meth = clazz.getMethod("main", stringArrayClassArray);
        
        String serverAddress = runApp.addressTextField.getText();
        String [] argArray = {"-d", workingDir, "-k", runApp.protocolPropFile,
          "-s", serverAddress};
        Object [] argsForMethodInvoke = {argArray};
        // A null receiver works because main is static; an exception thrown inside main arrives
        // wrapped in InvocationTargetException and is only logged below.
        meth.invoke(null, argsForMethodInvoke);
      } catch (Exception e) {
        System.err.println("Could not run application " + runApp.runThis + 
          "; " + e);
      }
    }
  }
}
