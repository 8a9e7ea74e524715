package com.ibm.gatekeeper.gui.common;

import java.awt.event.KeyListener;
import java.util.Hashtable;

/**
* The IWizardPanel interface is implemented by the cards a Wizard steps
* through. Each card is a component, known to the wizard by its identifier.
*/
public interface IWizardPanel
{
  /**
  * Returns the identifier the wizard files this card under, or null to have it ignored.
  */
  public String getPanelIdentifier();

  /**
  * Puts the values of this card into the table of wizard values.
  *
  * @param attrTable The table to add to.
  */
  public void addAttrs(Hashtable attrTable);

  /**
  * Returns the card that Next shows, or null when Next finishes the wizard.
  */
  public IWizardPanel getNextPanel();

  /**
  * Returns the card that Back shows, or null when there is none.
  */
  public IWizardPanel getPrevPanel();

  /**
  * Sets the card that Back shows.
  */
  public void setPrevPanel(IWizardPanel prevPanel);

  /**
  * Adds the wizard's Escape and Enter key listener.
  */
  public void addKeyListener(KeyListener listener);

  /**
  * Gives the focus to the first control of the card.
  */
  public void setInitialFocus();

  /**
  * Releases the widgets of the card when the wizard closes.
  */
  public void destroy();

  /**
  * Returns true when the values on the card may be accepted. Named apart from
  * Component.isValid, which Swing asks while it builds and lays out the card.
  */
  public boolean isPanelValid();

  /**
  * Returns the text shown when the card is not valid.
  */
  public String getInvalidText();

  /**
  * Gives the focus to the field that is not valid.
  */
  public void setFocusToInvalidField();
}
