/*
 * Drives a card payment terminal over a serial port at 9600 baud using hex frames that start with
 * 5A, carry a two-byte sequence number and end with an XOR checksum. pay passes the amount to
 * startPay, which starts a worker thread that builds a payment command, writes it, then waits for
 * and parses the reply in sendAndReceive and reports the outcome through PayCallback. The busy and
 * lastAmount fields are shared by the calling thread and the worker, and resetState clears them
 * after each outcome. close sends a cancel and closes the streams.
 */
package valririo.serialpay;

import android.app.Activity;

import android_serialport_api.SerialPortInterface;

import app.vallador.SettingsStore;
import cn.valririo.www.util.HexUtil;
import cn.valririo.www.vo.SdkCustomerPayMethod;
import cn.valririo.www.vo.SdkTicketPayment;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Arrays;

import record.DeviceLog;
import serial.SerialPortFactory;

public class SerialPayDevice extends BasePayDevice {
  private boolean open;

  private SerialPortInterface port;

  private Thread worker;

  private InputStream input;

  private OutputStream output;

  // 当前帧序号，2字节十六进制串
  private String sequence;

  private boolean enabled = true;
  // 序号：从0开始自增至65535，步长1
  private int frameCounter = 0;

  // 串口打开地址
  private String portPath = "/dev/COM1";

  // 收款机是否处于忙碌状态
  private volatile boolean busy = false;

  // 上次支付金额
  private int lastAmount;


  /**
   * The port path is read from settings before opening. If opening fails, the error is only
   * logged, and input and output stay null until reconnect succeeds.
   */
  public SerialPayDevice() {
    portPath = SettingsStore.getPayPortPath();
    openPort();
  }

  /**
   * Sends a terminate command (A4) so the terminal abandons the pending payment. It advances the
   * sequence number, and nothing is sent when the output stream is missing.
   */
  private void sendCancel() throws Exception {
    StringBuffer buffer = new StringBuffer();

    String checkSum;
    // 序列号，占2字节
    buffer.append(nextSequence(true));

    buffer.append("01");

    // 命令码：A4H，占1字节,终止交易命令代码
    buffer.append("A4");

    checkSum = checksum(HexUtil.hexToBytes(buffer.toString()));

    String portOrderStr = "5A" + buffer.append(checkSum).toString();

    log.Logger.i("kmv---->发送取消订单 = " + HexUtil.formatHex(portOrderStr));

    byte[] portOrderData = HexUtil.hexToBytes(portOrderStr);

    if (output != null) {
      output.write(portOrderData);
      output.flush();
    }
  }

  ///
  /// 构建支付的指令
  ///
  private String buildPayCommand(int amount, boolean isSequenceNumberAdd) {

    // The amount becomes an 8-digit upper-case hex field, left-padded with zeros, so 1250 becomes
    // 000004E2.
    StringBuffer buffer = new StringBuffer(Integer.toHexString(amount).toUpperCase());


    int temp = 4 * 2 - buffer.length();
    if (temp > 0) {
      for (int j = 0; j < temp; j++) {
        buffer.insert(0, "0");
      }
    }

    log.Logger.i("kmv---->amount = " + buffer);

    StringBuffer portOrder = new StringBuffer();

    String checkSum;
    // 序列号，占2字节
    portOrder.append(nextSequence(isSequenceNumberAdd));

    portOrder.append("01");

    // 命令码：A2H，占1字节,消费命令代码
    portOrder.append("A2");

    // 数据域长度：4字节
    portOrder.append("0004");

    // 金额，占4字节 十六进制串
    portOrder.append(buffer);



    checkSum = checksum(HexUtil.hexToBytes(portOrder.toString()));

    log.Logger.i("kmv---->checkSum = " + checkSum);

    // The 5A start byte is added after the checksum, so it is not part of the XOR. With sequence
    // 0001 and amount 1250 the frame is 5A 0001 01 A2 0004 000004E2 40, since the XOR of the bytes
    // after 5A is 40.
    String portOrderStr = "5A" + portOrder.append(checkSum).toString();

    log.Logger.i("kmv---->发送指令 = " + HexUtil.formatHex(portOrderStr.toUpperCase()));

    return portOrderStr.toUpperCase();
  }


  /**
   * 返回状态码及其说明：
   * 01H 校验失败
   * 02H 帧序号错误(未决期间帧序号变)
   * 03H 不支持该命令
   * 04H 无卡
   * 05H 交易失败
   * 06H 交易未决
   * 07H 未决超时
   * 08H 卡号不一致(交易失败或未决时出现)
   * 10H 系统平台错误
   * 20H POS错误1（POS未开通）
   * 21H POS错误2（硬件问题）
   * 31H 读卡失败
   * 32H 卡限额
   * 33H 余额不足
   * 34H 卡失效
   * 35H 卡禁用
   * 41H 写交易控制信息失败
   */
  private String describeResultCode(String resultCode) {
    String msg = "";
    switch (resultCode) {
      case "01":
        msg = "校验失败";
        break;
      case "02":
        msg = "帧序号错误(未决期间帧序号变)";
        break;
      case "03":
        msg = "不支持该命令";
        break;
      case "04":
        msg = "无卡";
        break;
      case "05":
        msg = "交易失败";
        break;
      case "06":
        msg = "交易未决";
        break;
      case "07":
        msg = "未决超时";
        break;
      case "08":
        msg = "卡号不一致(交易失败或未决时出现)";
        break;
      case "10":
        msg = "系统平台错误";
        break;
      case "20":
        msg = "POS错误1（POS未开通）";
        break;
      case "21":
        msg = "POS错误2（硬件问题）";
        break;
      case "31":
        msg = "读卡失败";
        break;
      case "32":
        msg = "卡限额";
        break;
      case "33":
        msg = "余额不足";
        break;
      case "34":
        msg = "卡失效";
        break;
      case "35":
        msg = "卡禁用";
        break;
      case "41":
        msg = "写交易控制信息失败";
        break;
      default:
        msg = "未知状态:" + resultCode;
        break;
    }

    return msg;
  }

  /**
   * Runs on the worker thread. Unread bytes are discarded first so an old reply is not taken for
   * this one. The command is then written, and the thread polls every 50 ms until bytes arrive or
   * the worker is interrupted.
   */
  private void sendAndReceive(final byte[] portOrderBytes, final PayRequest payRequest,
      final PayCallback payCallback) {
    try {
      //清空缓冲区
      if (input.available() > 0) {
        byte[] recvBuffer = new byte[input.available()];
        input.read(recvBuffer);
        output.flush();
      }

      // 发送指令
      output.write(portOrderBytes);
      output.flush();

      // 等待接收消息
      while (!worker.isInterrupted() && input.available() <= 0) Thread.sleep(50);

      // 如果中断了，表示重新发起支付
      if (worker.isInterrupted()) {
        // 清理变量
        resetState();
        // An interrupt seen by the wait loop means startPay is replacing this payment, so state is
        // cleared without calling back.
        return;
      }
      //处理接受
      if (input.available() > 0) {
        byte[] buffer = new byte[input.available()];
        input.read(buffer);
        String hexText = HexUtil.bytesToHex(buffer);
        // Keeps reading in 50 ms steps until frameIncomplete reports a whole frame, since a reply
        // can arrive in several pieces.
        while (frameIncomplete(hexText)) {
          Thread.sleep(50);
          byte[] more = new byte[input.available()];
          hexText += HexUtil.bytesToHex(Arrays.copyOf(more, Math.max(0, input.read(more))));
        }
        log.Logger.i("kmv---->接收指令 result = " + hexText);
        log.Logger.i("kmv---->接收指令 = " + HexUtil.formatHex(hexText));

        DeviceLog.getInstance().write("支付返回：" + hexText);
        int dataFieldLength;
        if (hexText.startsWith("5A")) {
          // Reply offsets, in hex characters: 0-2 is the start byte and 8-10 the command code. For
          // code 52, 10-14 also holds the data length in bytes, 14-16 the result code, and the
          // data field starts at 16.
          String commendCode = hexText.substring(8, 10);
          log.Logger.i("kmv----->commendCode = " + commendCode);
          String resultCode;
          String dataFiled;

          if ("52".equals(commendCode)) {
            String dataFieldLengthHex = hexText.substring(10, 14);
            log.Logger.i("kmv----->dataFieldLength = " + dataFieldLengthHex);
            resultCode = hexText.substring(14, 16);
            log.Logger.i("kmv----->resultCode = " + resultCode);
            // The length counts bytes, so a length of 0012 (18) makes the data field 36 hex
            // characters long.
            dataFieldLength = Integer.parseInt(dataFieldLengthHex, 16);
            log.Logger.i("kmv----->length = " + dataFieldLength);
            // 解析数据域
            dataFiled = hexText.substring(16, 16 + dataFieldLength * 2);
            log.Logger.i("kmv----->dataField = " + dataFiled);
            // 交易成功
            if ("00".equals(resultCode)) {
              // On success the data field holds a 10-byte card number, then a 4-byte value logged
              // as the amount, then a 4-byte value that is divided by 100 and logged as the
              // balance. Each is read as an unsigned hex number.
              String cardNo =
                  new BigInteger(dataFiled.substring(0, 20), 16).toString();
              String cardPayAmount =
                  new BigInteger(dataFiled.substring(20, 28), 16).toString();
              float floatLastAmount =
                  new BigInteger(dataFiled.substring(28, 36), 16).floatValue() / 100;
              String amount1 = "" + floatLastAmount;
              log.Logger.i("kmv----->cardNum = " + cardNo);
              log.Logger.i("kmv----->amount = " + cardPayAmount);
              log.Logger.i("kmv----->balance = " + amount1);
              DeviceLog.getInstance().write("新开普串口刷卡机 支付成功");
              // The recorded payment uses the requested amount and pay method code -2009, not the
              // amount read from the reply.
              SdkTicketPayment payment = SdkTicketPayment.getTicketPayment(
                  SdkCustomerPayMethod.getSdkCustomerPayMethodWithCode(-2009),
                  payRequest.amount);
              payCallback.onSuccess(new PayResult(payment, cardNo, "", amount1, payRequest));

              resetState();
            }
            // 交易未决，重新发送
            else if ("06".equals(resultCode)) {
              log.Logger.i("kmv----->交易未决，重试");
              DeviceLog.getInstance().write("交易未决：" + hexText);
              DeviceLog.getInstance().write("交易未决重试");
              // Result 06 resends the same bytes, with the same sequence number, by calling this
              // method again, so each retry adds one level of recursion on the worker thread.
              sendAndReceive(portOrderBytes, payRequest, payCallback);
            }
            // 交易失败
            else {
              String msg = describeResultCode(resultCode);
              log.Logger.i("kmv----->" + msg);
              DeviceLog.getInstance().write(msg);
              payCallback.onFailure(msg);
              resetState();
            }
          } else if ("54".equals(commendCode)) {
            log.Logger.i("kmv---->取消交易成功");
            payCallback.onFailure("已取消");
            resetState();
          } else {
            String msg = "支付失败，返回码错误：" + commendCode;
            DeviceLog.getInstance().write(msg);
            payCallback.onFailure(msg);
            resetState();
          }
        } else {
          String msg = "支付失败，返回起始字符错误" + hexText;
          DeviceLog.getInstance().write(msg);
          payCallback.onFailure(msg);
          resetState();
        }
      } else {
        DeviceLog.getInstance().write("支付失败，超时无响应");
        payCallback.onFailure("支付失败，超时无响应");
        resetState();
      }
    } catch (InterruptedException e) {
      // An interrupt that arrives during Thread.sleep lands here rather than at the wait loop's
      // check, and it also ends the attempt without a callback.
      resetState();
    } catch (Exception e) {
      DeviceLog.getInstance().write("支付失败：" + e.toString());
      payCallback.onFailure("支付失败：" + e.toString());
      resetState();
    }
  }

  /**
   * When asked to, the counter is advanced before formatting and wraps from 65535 to 0. The result
   * is padded to four hex digits, so counter 255 gives 00FF and the first advancing call gives
   * 0001. The value is also stored in the sequence field.
   */
  private String nextSequence(boolean isSequenceNumberAdd) {
    if (isSequenceNumberAdd && ++frameCounter > 65535) {
      frameCounter = 0;
    }

    String sequence = Integer.toHexString(frameCounter);
    int temp = 2 * 2 - sequence.length();
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < temp; i++) {
      buffer.append("0");
    }
    this.sequence = buffer.append(sequence).toString();
    return this.sequence;
  }

  /**
   * Text that does not start with 5A counts as complete, so parsing rejects it at once. A 52 reply
   * is complete at 16 header characters plus twice its data length, for example 52 characters for
   * length 0012. Any other reply is complete once the command code at 8-10 has arrived.
   */
  private boolean frameIncomplete(String hexText) {
    if (!hexText.startsWith("5A")) return false;
    if (hexText.length() < 10) return true;
    if (!"52".equals(hexText.substring(8, 10))) return false;
    if (hexText.length() < 16) return true;
    return hexText.length() < 16 + Integer.parseInt(hexText.substring(10, 14), 16) * 2;
  }

  private void openPort() {
    // Returns at once while both streams exist, so reconnect opens the port only when a stream is
    // missing.
    if (input != null && output != null) {
      return;
    }

    // 设置波特率
    String baudrate = "9600";
    try {
      port = new SerialPortFactory().open(portPath, Integer.valueOf(baudrate));
      if (port != null) {
        // 获取输入输出流(管道)
        input = port.getInputStream();
        output = port.getOutputStream();
        DeviceLog.getInstance().write("串口连接成功:" + "path = " + portPath + ",baudrate = " + baudrate);
      }
    } catch (Exception e) {
      log.Logger.i("kmv---->串口连接异常" + e.toString());
      DeviceLog.getInstance().write("串口连接异常:" + e.toString() + " path = " + portPath + ",baudrate = " + baudrate);
    }
  }

  /**
   * Resetting lastAmount to 0 lets the same amount be paid again, because startPay ignores a
   * request equal to lastAmount.
   */
  private void resetState() {
    busy = false;
    lastAmount = 0;
  }

  private void startPay(final int amount, final PayRequest payRequest, final PayCallback payCallback) {
    log.Logger.i("kmv---->发起支付接口: startPay");
    // A request for the amount already in progress or just sent is ignored. After resetState this
    // also drops any request for 0.
    if (lastAmount == amount) {
      log.Logger.i("kmv---->两次金额一致不处理");

      return;
    }

    try {
      if (busy) {
        log.Logger.i("kmv---->取消上一笔订单");
        // 如果金额是0，表示取消之前的查询请求
        if (amount == 0) {
          // While busy, amount 0 cancels the pending payment instead of starting a new one. busy
          // stays set until the worker handles the terminal's reply.
          lastAmount = amount;
          sendCancel();

          return;
        }

        // 中断之前的查询线程
        if (worker != null && !worker.isInterrupted()) {
          log.Logger.i("kmv---->发起打断轮询");
          worker.interrupt();
        }

        // 等待查询线程结束
        long startTime = System.currentTimeMillis();
        // Spins for up to 2 seconds, reading volatile busy, while the interrupted worker calls
        // resetState. If it never does, the new request is dropped without a callback.
        while (System.currentTimeMillis() < (startTime + 2000)) {
          // 查询线程结束后，重新发起查询
          if (!busy) {
            log.Logger.i("kmv---->打断轮询跳出");
            startPolling(true, amount, payRequest, payCallback);
            return;
          }
        }

        return;
      }

      // 原金额不一致则发起支付
      if (amount == 0) {
        log.Logger.i("kmv---->金额为0发送");
      } else {
        startPolling(true, amount, payRequest, payCallback);
      }
    } catch (Exception e) {
      DeviceLog.getInstance().write("支付失败：" + e.toString());
      payCallback.onFailure("支付失败：" + e.toString());
      resetState();
    }
  }

  private void startPolling(final boolean isSequenceNumberAdd, final int amount, final PayRequest payRequest,
      final PayCallback payCallback) {
    // 设置变量
    busy = true;
    // busy and lastAmount are set before the thread starts, so a second startPay call sees this
    // payment at once.
    lastAmount = amount;

    // 启动线程发起查询
    worker = new Thread(new Runnable() {
      @Override
      public void run() {
        lastAmount = amount;
        // 发送支付指令
        String portOrderStr = buildPayCommand(amount, isSequenceNumberAdd);
        DeviceLog.getInstance().write("发起支付请求：" + portOrderStr);
        byte[] portOrderBytes = HexUtil.hexToBytes(portOrderStr);

        // 执行发送并接收流程
        sendAndReceive(portOrderBytes, payRequest, payCallback);
      }
    });

    worker.start();
  }

  @Override
  public void close() {
    // The cancel is sent first and its failure is only logged, so the streams are still closed and
    // the worker interrupted afterwards.
    open = false;
    try {
      try {
        sendCancel();
      } catch (Exception e) {
        DeviceLog.getInstance().write("closeMachine error" + e.getMessage());
      }
      // 关闭流
      if (output != null) {
        output.close();
      }
      if (input != null) {
        input.close();
      }
      if (worker != null) {
        worker.interrupt();
      }
    } catch (Exception e) {
      DeviceLog.getInstance().write("closeMachine error" + e.getMessage());
    }
    DeviceLog.getInstance().write("刷卡机已关闭");
  }

  ///
  /// 支付
  ///
  @Override
  public void pay(Activity activity, Object data, final int amount, final PayRequest payRequest,
      final PayCallback payCallback) {
    // data must be a PaymentContext or null, otherwise the cast throws ClassCastException.
    PaymentContext paymentContext = (PaymentContext) data;
    startPay(amount, payRequest, payCallback);
  }

  /**
   * 校验和,全部命令异或
   */
  public String checksum(byte[] data) {
    int chk = 0;
    for (int i = 0; i < data.length; i++) {
      chk ^= data[i];
    }

    // Bytes are sign-extended when XORed into the int, so values above 7F leave FFFFFF in the high
    // bits. Keeping the last two hex digits and padding a single digit to two yields one byte, so
    // FFFFFFA2 becomes A2 and 5 becomes 05.
    String hexChk = Integer.toHexString(chk).toUpperCase();
    if (hexChk.length() > 2) {
      hexChk = hexChk.substring(hexChk.length() - 2, hexChk.length());
    }

    if (hexChk.length() == 1) {
      hexChk = "0" + hexChk;
    }

    return hexChk;
  }

  @Override public void reconnect(PayEvent event) {
    openPort();
  }
}
