/*
 * Holds one card's number, balance text and date as strings, each empty until filled.
 */
package ui.titan.com;

final class CardInfo
{
  public String cardNo;
  public String money;
  public String date;

  CardInfo()
  {
    this.cardNo = "";
    this.money = "";
    this.date = "";
  }
}
